/*
 * Asks for the device's sport/sleep mode and stores the single reply byte, read as unsigned, in
 * deviceData.sportSleepMode.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 功能：查询运动/睡眠模式。
 */
public class SportSleepModeCommand extends BaseCommand
{
    public SportSleepModeCommand(IBluetoothResultCallback cb, int length, int index)
    {
        super(cb, (byte) 0x51, (byte) 0x70);
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        // The header is length in two bytes, and the body is index encoded in length bytes.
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
        // Only a one-byte reply is accepted; any other length gives -1 and keeps the old mode.
        if (length != 1)
        {
            return -1;
        }
        deviceData.sportSleepMode = response[0] & 0xFF;
        return 0;
    }
}
