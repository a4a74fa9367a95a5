/*
 * Asks the device how many records of each data kind it holds and stores the counts on deviceData.
 * Each count is two bytes. Sport, sleep and heart rate are required, while mood and blood pressure
 * appear only in longer replies and default to 0.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 功能：查询各类数据条数 (运动, 睡眠, 心率, 情绪, 血压, 各 2 字节)。
 */
public class AllDataTypeCountCommand extends BaseCommand
{
    public AllDataTypeCountCommand(IBluetoothResultCallback cb, int length, int index)
    {
        super(cb, (byte) 0x56, (byte) 0x70);
        // This family uses setLengthBytes and setContentBytes: a two-byte length, then index
        // encoded in length bytes.
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        super.setContentBytes(ByteUtils.intToBytesLength(index, length));
    }

    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }
        // At least the three two-byte counts must be present, so anything under 6 bytes returns -1
        // and updates nothing.
        if (length < 6)
        {
            return -1;
        }
        deviceData.sportCount = (int) ByteUtils.bytesToLong(response, 0, 1);
        deviceData.sleepCount = (int) ByteUtils.bytesToLong(response, 2, 3);
        deviceData.heartRateCount = (int) ByteUtils.bytesToLong(response, 4, 5);
        // Missing trailing counts become 0. An 8-byte reply sets mood from bytes 6 to 7 and blood
        // pressure to 0, and a reply of 10 or more bytes sets both.
        deviceData.moodCount = length >= 8 ? (int) ByteUtils.bytesToLong(response, 6, 7) : 0;
        deviceData.bloodPressureCount = length >= 10 ? (int) ByteUtils.bytesToLong(response, 8, 9) : 0;
        Logger.log(tag, "sport:" + deviceData.sportCount + " sleep:" + deviceData.sleepCount + " heart:" + deviceData.heartRateCount);
        return 0;
    }
}
