/*
 * Queries how many reminders the device holds, under key 0x40 with tag 0x70, and stores the
 * single-byte reply in bluetoothVar.remindCount.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询提醒条数
 */
public class ReminderCountCommand extends BaseCommand
{
    public ReminderCountCommand(IBluetoothResultCallback callback, int dataLength, int paramsType)
    {
        super(callback, (byte) 0x40, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    @Override
    public int parseResponse(int len, byte[] data)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        // Any reply other than exactly one byte returns -1 and leaves remindCount untouched. The
        // byte is read unsigned, so the count ranges from 0 to 255.
        if (len != 1)
        {
            return -1;
        }
        bluetoothVar.remindCount = data[0] & 0xFF;
        return 0;
    }
}
