/*
 * Builds the set frame (0x71) and the query frame (0x70) for the inactivity reminder under command
 * byte 0x5e, and decodes the eight-byte reply into deviceData. The set content and the reply use
 * the same order: cycle, interval, start hour, start minute, end hour, end minute, then a two-byte
 * step target. The reply's first byte also carries the on/off switch in its top bit. The set
 * constructor sends that bit only if the caller packs it into inactivityAlertCycle.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 不活跃提醒
 */
public class InactivityAlertCommand extends BaseCommand
{
    /**
     * 设置不活跃提醒
     *
     * @param inactivityAlertCycle 提醒周期
     * @param inactivityAlertInterval 提醒间隔
     * @param step 目标步数
     * @param length 命令长度
     */
    public InactivityAlertCommand(IBluetoothResultCallback cb, int length, int inactivityAlertCycle,
            int inactivityAlertInterval, int inactivityAlertStartHour, int inactivityAlertStartMin,
            int inactivityAlertEndHour, int inactivityAlertEndMin, int step)
    {
        super(cb, (byte) 0x5e, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);

        // The buffer is sized by length, but bytes 0 to 7 are always written, so
        // length below 8 throws ArrayIndexOutOfBoundsException; bytes past 7 stay 0.
        byte[] data = new byte[length];
        // Each int is narrowed by a cast that keeps only its low eight bits, so 300 would be sent
        // as 44.
        data[0] = (byte) inactivityAlertCycle;
        data[1] = (byte) inactivityAlertInterval;
        data[2] = (byte) inactivityAlertStartHour;
        data[3] = (byte) inactivityAlertStartMin;
        data[4] = (byte) inactivityAlertEndHour;
        data[5] = (byte) inactivityAlertEndMin;

        // The step target takes two bytes at offsets 6 and 7, matching the two bytes the reply
        // uses for its 0 to 65535 range.
        byte[] stepBytes = ByteUtils.intToBytesLength(step, 2);
        // The copy writes only offsets 6 and 7, so the six fields already placed in bytes 0 to 5
        // are left as they are.
        System.arraycopy(stepBytes, 0, data, 6, stepBytes.length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(data);

    }

    /**
     * 查询不活跃提醒
     *
     * @param length 命令长度
     * @param paramsType 查询内容
     */
    public InactivityAlertCommand(IBluetoothResultCallback cb, int length, int paramsType)
    {
        super(cb, (byte) 0x5e, (byte) 0x70);

        // The query content is paramsType written across length bytes, the same width that the
        // two-byte length field declares.
        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);
        byte[] contentBytes = ByteUtils.intToBytesLength(paramsType, length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    // 解析不活跃提醒设置
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            // -4 means there is no deviceData; a reply of any length other than 8 returns -1
            // without changing the stored settings.
            return -4;
        }

        int ret = -1;
        if (length == 8)
        {
            // NO. 1字节 最高位 1 bit 表示不活跃提醒的开关
            boolean inactivityAlertSwitch = (response[0] & 0x80) > 0;

            // 第2-8bit表示不活跃提醒的周期。范围：0～127
            int noActivityCycle = response[0] & 0x7F;
            deviceData.inactivityAlertSwitch = inactivityAlertSwitch;
            deviceData.inactivityAlertCycle = noActivityCycle;

            // NO. 2字节 表示不活跃周期的间隔，范围:0～255
            int inactivityAlertInterval = response[1] & 0xFF;
            deviceData.inactivityAlertInterval = inactivityAlertInterval;

            // NO.3 不活跃开始时间的小时段
            int inactivityStartHour = response[2] & 0xFF;
            deviceData.inactivityAlertStartHour = inactivityStartHour;

            // NO.4 不活跃开始时间的分时段
            int inactivityStartMin = response[3] & 0xFF;
            deviceData.inactivityAlertStartMin = inactivityStartMin;

            // NO.5 不活跃结束时间的小时段
            int inactivityEndHour = response[4] & 0xFF;
            deviceData.inactivityAlertEndHour = inactivityEndHour;

            // NO.6 不活跃结束时间的分时段
            int inactivityEndMin = response[5] & 0xFF;
            deviceData.inactivityAlertEndMin = inactivityEndMin;

            // NO.7-8 步数 范围：0～65535
            int step = (int) ByteUtils.bytesToLong(response, 6, 7);
            deviceData.inactivityAlertStep = step;

            ret = 0;
        }
        return ret;
    }
}
