/*
 * Reminder variant under key 0x43 whose 6-byte record appends one shock byte at offset 5 to the
 * base record. The base class uses these overrides when building set payloads and when parsing
 * query replies.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

/**
 * 带震动方式的提醒 (记录加 震动)
 */
public class ReminderShockCommand extends ReminderCommand
{
    public ReminderShockCommand(IBluetoothResultCallback callback, int dataLength, int paramsType, int remindId)
    {
        super(callback, (byte) 0x43, dataLength, paramsType, remindId);
    }

    public ReminderShockCommand(IBluetoothResultCallback callback, int dataLength, byte type, ReminderBT topReminder, byte[] contentBytes, ReminderBT reminder)
    {
        super(callback, (byte) 0x43, dataLength, type, topReminder, contentBytes, reminder);
    }

    @Override
    protected int recordLength()
    {
        // With type 1 the set payload holds two records, so content starts at 1 + 6 + 6 = 13.
        return 6;
    }

    @Override
    protected void writeRecord(ReminderBT reminder, byte[] data, int pos)
    {
        super.writeRecord(reminder, data, pos);
        data[pos + 5] = (byte) reminder.shock;
    }

    @Override
    protected void readRecord(ReminderBT reminder, byte[] data)
    {
        super.readRecord(reminder, data);
        reminder.shock = data[5] & 0xFF;
    }
}
