/*
 * Reminder variant under key 0x44 with a 10-byte record: the base five bytes, a two-byte year,
 * month, day, and the shock byte at offset 9. ReminderCommand calls these overrides from its set
 * constructor and from parseResponse.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

/**
 * 带日期与震动的提醒 (记录加 年(2) 月 日 震动)
 */
public class ReminderDateShockCommand extends ReminderCommand
{
    public ReminderDateShockCommand(IBluetoothResultCallback callback, int dataLength, int paramsType, int remindId)
    {
        super(callback, (byte) 0x44, dataLength, paramsType, remindId);
    }

    public ReminderDateShockCommand(IBluetoothResultCallback callback, int dataLength, byte type, ReminderBT topReminder, byte[] contentBytes, ReminderBT reminder)
    {
        super(callback, (byte) 0x44, dataLength, type, topReminder, contentBytes, reminder);
    }

    @Override
    protected int recordLength()
    {
        // Must equal the highest offset written plus one (9 + 1). parseResponse uses it to reject
        // short replies and to find where the content text begins.
        return 10;
    }

    @Override
    protected void writeRecord(ReminderBT reminder, byte[] data, int pos)
    {
        super.writeRecord(reminder, data, pos);
        data[pos + 5] = (byte) reminder.year;
        data[pos + 6] = (byte) (reminder.year >> 8);
        data[pos + 7] = (byte) reminder.month;
        data[pos + 8] = (byte) reminder.day;
        data[pos + 9] = (byte) reminder.shock;
    }

    @Override
    protected void readRecord(ReminderBT reminder, byte[] data)
    {
        super.readRecord(reminder, data);
        reminder.year = (data[5] & 0xFF) | ((data[6] & 0xFF) << 8);
        reminder.month = data[7] & 0xFF;
        reminder.day = data[8] & 0xFF;
        // The offsets mirror writeRecord, so a record written and read back gives the same fields
        // as long as each value fits its bytes.
        reminder.shock = data[9] & 0xFF;
    }
}
