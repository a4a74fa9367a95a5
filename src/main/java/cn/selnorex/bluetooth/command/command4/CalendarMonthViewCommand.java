/*
 * Sends a month-view payload under key 0x46 with tag 0x71. The caller supplies the already encoded
 * bytes and their length, and nothing here checks or rebuilds them.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置日历月视图 (8 个 4 字节字段)
 */
public class CalendarMonthViewCommand extends BaseCommand
{
    public CalendarMonthViewCommand(IBluetoothResultCallback callback, int dataLength, byte[] dataBytes)
    {
        super(callback, (byte) 0x46, (byte) 0x71);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(dataBytes);
    }
}
