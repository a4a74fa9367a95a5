/*
 * Asks the device how many heart rate records it holds and stores that two-byte count in
 * deviceData.heartRateCount.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 功能：查询心率数据条数。
 */
public class HeartRateCountCommand extends BaseCommand
{
    public HeartRateCountCommand(IBluetoothResultCallback cb, int length, int index)
    {
        super(cb, (byte) 0x5B, (byte) 0x70);
        // The header is length in two bytes, and the body is index encoded in length bytes.
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        super.setContentBytes(ByteUtils.intToBytesLength(index, length));
    }

    @Override
    public int parseResponse(int length, byte[] response)
    {
        // Returns -4 without deviceData.
        if (deviceData == null)
        {
            return -4;
        }
        // Only a reply of exactly two bytes is accepted; any other length returns -1 and leaves
        // the count unchanged.
        if (length != 2)
        {
            return -1;
        }
        deviceData.heartRateCount = (int) ByteUtils.bytesToLong(response, 0, 1);
        return 0;
    }
}
