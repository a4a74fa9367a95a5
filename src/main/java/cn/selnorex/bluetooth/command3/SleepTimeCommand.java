/*
 * Reads (0x70) or sets (0x71) the bedtime, wake-up time and sleep reminder interval under command
 * byte 0x58. Each constructor hands the base class a two-byte length header and a payload.
 * parseResponse decodes a five-byte reply into five fields on info.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * Summary : 起床与入睡时间设置和读取命令
 */

public class SleepTimeCommand extends BaseCommand {

    /**
     * 查询
     * @param totalCount  payload 长度
     * @param type  查询参数
     */
    public SleepTimeCommand(IBluetoothResultCallback callback, int totalCount, int type) {
        super(callback, (byte) 0x58, (byte) 0x70);
        byte[] lenByte = ByteUtils.intToBytesLength(totalCount, 2);
        // The query payload is type packed into totalCount bytes, matching the header value.
        byte[] data = ByteUtils.intToBytesLength(type, totalCount);
        super.setHeader(lenByte);
        super.setPayload(data);
    }

    /**
     * 修改
     * @param length payload 读取个数
     * @param bedTimeHour 入睡小时
     * @param bedTimeMin 入睡分钟
     * @param awakeTimeHour 起床小时
     * @param awakeTimeMin 起床分钟
     * @param remindSleepCycle 提醒睡觉时间间隔
     */
    public SleepTimeCommand(IBluetoothResultCallback callback, int length, byte bedTimeHour,
                            byte bedTimeMin, byte awakeTimeHour, byte awakeTimeMin, byte remindSleepCycle) {
        super(callback, (byte) 0x58, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        // Byte order is bed hour, bed minute, awake hour, awake minute, then reminder interval.
        // parseResponse reads the reply in the same order, so the two must change together.
        byte[] cmdPayload = new byte[5];
        cmdPayload[0] = bedTimeHour;
        cmdPayload[1] = bedTimeMin;
        cmdPayload[2] = awakeTimeHour;
        cmdPayload[3] = awakeTimeMin;
        cmdPayload[4] = remindSleepCycle;
        super.setHeader(lengthByte);
        super.setPayload(cmdPayload);
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        // Only an exactly five-byte reply is accepted; any other length returns -1 and leaves info
        // unchanged.
        if (len == 5) {
            // Each byte is masked with 0xFF to read it as unsigned, so 0xC8 becomes 200 rather
            // than -56.
            int bedTimeHour = payload[0] & 0xFF;
            int bedTimeMin = payload[1] & 0xFF;
            int awakeTimeHour = payload[2] & 0xFF;
            int awakeTimeMin = payload[3] & 0xFF;
            int rmdSleepCycle = payload[4] & 0xFF;
            info.bedTimeHour = bedTimeHour;
            info.bedTimeMin = bedTimeMin;
            info.awakeTimeHour = awakeTimeHour;
            info.awakeTimeMin = awakeTimeMin;
            info.remindSleepCycle = rmdSleepCycle;
            result = 0;
        }
        return result;
    }
}
