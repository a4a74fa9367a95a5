/*
 * Encodes reminder queries and add, modify and delete requests, and decodes query replies into
 * bluetoothVar.reminderBTDataList. Subclasses change the key and widen the 5-byte record by
 * overriding recordLength, writeRecord and readRecord. The set constructor and parseResponse both
 * go through these overrides, so a single override keeps building and parsing in step.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

import java.util.LinkedList;

/**
 * 查询与设置提醒. 设置内容: 操作类型(0 添加, 1 修改, 2 删除, 3 清空) + (修改时原提醒记录) + 提醒记录 + 内容; 记录: 序号, 类型, 时, 分, 周期
 */
public class ReminderCommand extends BaseCommand
{
    /**
     * 查询某个提醒
     */
    public ReminderCommand(IBluetoothResultCallback callback, int dataLength, int paramsType, int remindId)
    {
        this(callback, (byte) 0x41, dataLength, paramsType, remindId);
    }

    public ReminderCommand(IBluetoothResultCallback callback, int dataLength, byte type, ReminderBT topReminder, byte[] contentBytes, ReminderBT reminder)
    {
        this(callback, (byte) 0x41, dataLength, type, topReminder, contentBytes, reminder);
    }

    /**
     * Query form: the payload is produced from remindId and dataLength by
     * ByteUtils.intToBytesLength.
     */
    protected ReminderCommand(IBluetoothResultCallback callback, byte key, int dataLength, int paramsType, int remindId)
    {
        super(callback, key, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(ByteUtils.intToBytesLength(remindId, dataLength));
    }

    /**
     * The overridden writeRecord and recordLength run inside this constructor, before any subclass
     * constructor body, so overrides must not rely on subclass instance fields.
     */
    protected ReminderCommand(IBluetoothResultCallback callback, byte key, int dataLength, byte type, ReminderBT topReminder, byte[] contentBytes, ReminderBT reminder)
    {
        super(callback, key, (byte) 0x71);
        byte[] data = new byte[dataLength];
        data[0] = type;
        int pos = 1;
        // Only type 1 writes the original record first. With 5-byte records, type 1 puts it at
        // bytes 1-5, the new record at 6-10 and content from 11; other types put the record at 1-5
        // and content from 6.
        if (type == 1)
        {
            writeRecord(topReminder, data, pos);
            pos += recordLength();
        }
        writeRecord(reminder, data, pos);
        pos += recordLength();
        if (contentBytes != null)
        {
            // Content is cut to the space left. dataLength must already cover the type byte and
            // the records, or writeRecord throws.
            System.arraycopy(contentBytes, 0, data, pos, Math.min(contentBytes.length, data.length - pos));
        }
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(data);
    }

    /** 一条提醒记录的字节数 */
    protected int recordLength()
    {
        return 5;
    }

    protected void writeRecord(ReminderBT reminder, byte[] data, int pos)
    {
        data[pos] = (byte) reminder.index;
        data[pos + 1] = (byte) reminder.type;
        data[pos + 2] = (byte) reminder.hour;
        data[pos + 3] = (byte) reminder.min;
        data[pos + 4] = (byte) reminder.cycle;
    }

    protected void readRecord(ReminderBT reminder, byte[] data)
    {
        reminder.index = data[0] & 0xFF;
        reminder.type = data[1] & 0xFF;
        reminder.hour = data[2] & 0xFF;
        reminder.min = data[3] & 0xFF;
        reminder.cycle = data[4] & 0xFF;
    }

    /**
     * 查询应答: 一条记录加内容, 替换列表中序号相同的提醒. 设置应答: 收到即完成.
     */
    @Override
    public int parseResponse(int len, byte[] data)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        if (getTag() == (byte) 0x71)
        {
            return 0;
        }
        if (len == 0)
        {
            return 1;
        }
        if (len < recordLength())
        {
            return -1;
        }
        ReminderBT reminder = new ReminderBT();
        readRecord(reminder, data);
        reminder.enable = true;
        reminder.content = new String(data, recordLength(), len - recordLength());
        if (bluetoothVar.reminderBTDataList == null)
        {
            bluetoothVar.reminderBTDataList = new LinkedList<>();
        }
        // Walking backwards lets remove(i) run without skipping elements, so every entry with this
        // index is dropped before the new one is appended.
        for (int i = bluetoothVar.reminderBTDataList.size() - 1; i >= 0; i--)
        {
            if (bluetoothVar.reminderBTDataList.get(i).index == reminder.index)
            {
                bluetoothVar.reminderBTDataList.remove(i);
            }
        }
        bluetoothVar.reminderBTDataList.add(reminder);
        return 0;
    }
}
