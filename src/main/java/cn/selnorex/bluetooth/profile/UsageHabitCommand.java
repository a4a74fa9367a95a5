/*
 * Builds profile commands for a usage-habit value under profile code 0x31, with sub-codes 0x70 and
 * 0x71, each sending a two-byte length field before the content. parseProfileResponse stores a
 * one-byte reply, read as unsigned, in bluetoothVar.usageHabits.
 */
package cn.selnorex.bluetooth.profile;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class UsageHabitCommand extends BaseCommand
{
    /**
     * Encodes value into len bytes, and sends len itself as the two-byte length field.
     */
    public UsageHabitCommand(IBluetoothResultCallback bluetoothResultCallback, int len, int value)
    {
        super(bluetoothResultCallback, (byte) 0x31, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contentBytes = ByteUtils.intToBytesLength(value, len);
        super.setLength(lengthBytes);
        super.setContent(contentBytes);
    }

    public UsageHabitCommand(IBluetoothResultCallback bluetoothResultCallback, int len, byte habit)
    {
        // Set form: the length field carries len, not the content size. The content is always the
        // single byte habit.
        super(bluetoothResultCallback, (byte) 0x31, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contentBytes = new byte[] {habit};
        super.setLength(lengthBytes);
        super.setContent(contentBytes);
    }

    @Override
    public int parseProfileResponse(int totallength, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }

        int retCode = -1;
        // Only a one-byte reply is decoded; any other length returns -1 and leaves usageHabits
        // unchanged.
        if (totallength == 1)
        {
            bluetoothVar.usageHabits = bytes[0] & 0xFF;
            retCode = 0;
        }
        return retCode;
    }
}
