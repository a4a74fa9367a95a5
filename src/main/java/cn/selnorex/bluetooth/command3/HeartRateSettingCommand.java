/*
 * Builds the query frame (0x70) and the set frame (0x71) for the heart-rate alarm under command
 * byte 0x5d, and parses the three-byte reply into deviceData. The set content and the reply use
 * the same layout: upper limit, lower limit, then the switch flag.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 获取心率高低报警信息
 */
public class HeartRateSettingCommand extends BaseCommand
{
    /**
     * 查询心率报警设置
     *
     * @param length 内容长度
     * @param paramsType 查询内容
     */
    public HeartRateSettingCommand(IBluetoothResultCallback cb, int length, int paramsType)
    {
        super(cb, (byte) 0x5d, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);
        // paramsType is encoded in length bytes, which is the same width written into the two-byte
        // length field.
        byte[] contentBytes = ByteUtils.intToBytesLength(paramsType, length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    /**
     * 设置心率报警区间及开关
     *
     * @param length 内容长度
     * @param maxValue 心率最大值
     * @param minValue 心率最小值
     * @param onOff 是否开启心率报警
     */
    public HeartRateSettingCommand(IBluetoothResultCallback cb, int length, byte maxValue, byte minValue,
            boolean onOff)
    {
        super(cb, (byte) 0x5d, (byte) 0x71);

        // The content is always three bytes, so the length field agrees with it only when length
        // is 3.
        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);

        byte[] contentBytes = new byte[3];

        contentBytes[0] = maxValue;
        contentBytes[1] = minValue;
        // The switch is sent as 1 for on and 0 for off.
        contentBytes[2] = onOff ? (byte) 1 : (byte) 0;

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    // 解析心率报警设置
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }

        int ret = -1;
        // A reply of any length other than 3 returns -1 and leaves deviceData untouched.
        if (length == 3)
        {
            // Masking with 0xff reads each limit as 0 to 255 rather than as a signed byte, so a
            // raw 0xB4 becomes 180 instead of -76.
            int maxValue = response[0] & 0xff;
            int minValue = response[1] & 0xff;
            // Only the exact value 1 counts as on; 0 or any other byte leaves the alarm off.
            boolean onOff = (response[2] & 0xff) == 1;

            deviceData.heartRateMaxValue = maxValue;
            deviceData.heartRateMinValue = minValue;
            deviceData.heartRateAlarmSwitch = onOff;

            ret = 0;
        }
        return ret;
    }
}
