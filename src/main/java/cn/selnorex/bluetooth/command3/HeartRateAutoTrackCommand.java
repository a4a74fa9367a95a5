/*
 * Builds the query frame (0x70) and the set frame (0x71) for the heart-rate auto-track frequency
 * under command byte 0x5c. parseResponse turns the device's one-byte reply into the frequency and
 * switch fields on deviceData.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 获取心率自动追踪参数
 */
public class HeartRateAutoTrackCommand extends BaseCommand
{
    /**
     * 查询心率自动追踪频率
     *
     * @param length 指令字符长度
     * @param paramsType 查询内容
     */
    public HeartRateAutoTrackCommand(IBluetoothResultCallback cb, int length, int paramsType)
    {
        super(cb, (byte) 0x5c, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);
        // paramsType is written into length bytes, so length sets both the two-byte length field
        // and the width of the content; with length 1, paramsType fills one byte.
        byte[] contentBytes = ByteUtils.intToBytesLength(paramsType, length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    /**
     * 设置心率自动追踪频率
     *
     * @param length 指令字符长度
     * @param autoTrackFrequency 自动追踪频率分钟
     */
    public HeartRateAutoTrackCommand(IBluetoothResultCallback cb, int length, byte autoTrackFrequency)
    {
        super(cb, (byte) 0x5c, (byte) 0x71);

        // length is written to the length field as given, but the content is always one byte, so
        // the field matches the content only when the caller passes 1.
        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);

        byte[] contentBytes = new byte[1];
        contentBytes[0] = autoTrackFrequency;

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    // 解析心率自动追踪频率
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            // -4 means there is no deviceData to store into; a reply of any length other than
            // exactly one byte gives -1 and changes nothing.
            return -4;
        }

        int ret = -1;
        if (length == 1)
        {
            byte autoTrackFrequency = response[0];
            deviceData.heartRateFrequency = autoTrackFrequency;
            // The switch is derived, not sent: it is on only when the stored frequency is above
            // zero, so a reply of 0 means tracking is off.
            deviceData.heartRateAutoTrackSwitch = deviceData.heartRateFrequency > 0;
            ret = 0;
        }
        return ret;
    }
}
