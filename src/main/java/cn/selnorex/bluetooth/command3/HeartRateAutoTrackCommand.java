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
     * @param timeout 指令字符长度
     * @param minutes 查询内容
     */
    public HeartRateAutoTrackCommand(IBluetoothResultCallback cb, int timeout, int minutes)
    {
        super(cb, (byte) 0x5c, (byte) 0x70);

        byte[] s1 = ByteUtils.intToBytesLength(timeout, 2);
        // timeout gives both the length field and the width in bytes used to encode minutes.
        byte[] s2 = ByteUtils.intToBytesLength(minutes, timeout);

        super.setLengthBytes(s1);
        super.setContentBytes(s2);

    }

    /**
     * 设置心率自动追踪频率
     *
     * @param timeout 指令字符长度
     * @param autoTrackFrequency 自动追踪频率分钟
     */
    public HeartRateAutoTrackCommand(IBluetoothResultCallback cb, int timeout, byte autoTrackFrequency)
    {
        super(cb, (byte) 0x5c, (byte) 0x71);

        byte[] s1 = ByteUtils.intToBytesLength(timeout, 2);

        byte[] sb = new byte[1];
        sb[0] = autoTrackFrequency;

        super.setLengthBytes(s1);
        super.setContentBytes(sb);

    }

    // 解析心率自动追踪频率
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }

        int ret = -1;
        if (length == 1)
        {
            // The byte is kept signed, so a frequency above 127 reads as negative and the auto
            // track switch then reads as off.
            byte autoTrackFrequency = response[0];
            deviceData.heartRateFrequency = autoTrackFrequency;
            // No separate switch byte exists; a frequency of 0 means auto tracking is off.
            deviceData.heartRateAutoTrackSwitch = deviceData.heartRateFrequency > 0 ? true : false;
            ret = 0;
        }
        return ret;
    }
}
