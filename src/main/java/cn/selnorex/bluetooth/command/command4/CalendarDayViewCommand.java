/*
 * Builds one calendar day-view entry under key 0x47 with tag 0x71. The payload is ten fixed header
 * bytes followed by the caller's location, content and icon bytes, and the declared length is
 * taken from dataLength.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置日历日视图的一项: 标志, 年(2), 月, 日, 时, 分, 秒, 地点长度, 内容长度, 地点+内容+图标
 */
public class CalendarDayViewCommand extends BaseCommand
{
    public CalendarDayViewCommand(IBluetoothResultCallback callback, int dataLength, byte flag, int year, int month, int day, int hour, int min, int second, int countLength, int contentLength, byte[] dataBytes)
    {
        super(callback, (byte) 0x47, (byte) 0x71);
        // dataLength must be at least 10, or the header writes run past the array.
        byte[] data = new byte[dataLength];
        data[0] = flag;
        // The year goes low byte first: 2024 (0x07E8) becomes 0xE8 and then 0x07.
        data[1] = (byte) year;
        data[2] = (byte) (year >> 8);
        data[3] = (byte) month;
        data[4] = (byte) day;
        data[5] = (byte) hour;
        data[6] = (byte) min;
        data[7] = (byte) second;
        data[8] = (byte) countLength;
        data[9] = (byte) contentLength;
        if (dataBytes != null)
        {
            // The tail is cut to dataLength - 10 bytes. A shorter or null array leaves the
            // remaining bytes zero.
            System.arraycopy(dataBytes, 0, data, 10, Math.min(dataBytes.length, dataLength - 10));
        }
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(data);
    }
}
