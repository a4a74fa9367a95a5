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
     * @param maxValue 内容长度
     * @param minValue 查询内容
     */
    public HeartRateSettingCommand(IBluetoothResultCallback cb, int maxValue, int minValue)
    {
        super(cb, (byte) 0x5d, (byte) 0x70);

        byte[] s1 = ByteUtils.intToBytesLength(maxValue, 2);
        // In this query form maxValue is the content length and minValue is written in that many
        // bytes, matching the other query commands.
        byte[] s2 = ByteUtils.intToBytesLength(minValue, maxValue);

        super.setLengthBytes(s1);
        super.setContentBytes(s2);

    }

    /**
     * 设置心率报警区间及开关
     *
     * @param onOff 内容长度
     * @param maxValue 心率最大值
     * @param minValue 心率最小值
     * @param onOff2 是否开启心率报警
     */
    public HeartRateSettingCommand(IBluetoothResultCallback cb, int onOff, byte maxValue, byte minValue,
            boolean onOff2)
    {
        super(cb, (byte) 0x5d, (byte) 0x71);

        // Here onOff only gives the length field; the alarm switch itself is onOff2, sent as 1 or
        // 0.
        byte[] s1 = ByteUtils.intToBytesLength(onOff, 2);

        byte[] sb = new byte[3];

        sb[0] = maxValue;
        sb[1] = minValue;
        sb[2] = onOff2 ? (byte) 1 : (byte) 0;

        super.setLengthBytes(s1);
        super.setContentBytes(sb);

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
        // The reply must be exactly 3 bytes: maximum, minimum, switch; any other length leaves
        // deviceData unchanged and returns -1.
        if (length == 3)
        {
            int maxValue = response[0] & 0xff;
            int minValue = response[1] & 0xff;
            // Only the value 1 counts as on; any other byte reads as off.
            boolean onOff = (response[2] & 0xff) == 1;

            deviceData.heartRateMaxValue = maxValue;
            deviceData.heartRateMinValue = minValue;
            deviceData.heartRateAlarmSwitch = onOff;

            ret = 0;
        }
        return ret;
    }
}
