/*
 * Sends a schedule entry under command code 0x15 as seven bytes: a two-byte id from
 * ByteUtils.intToBytesLength, then year, month, day, hour and minute at one byte each. The reply
 * is checked with checkResponse against 0x15.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class ScheduleCommand extends BaseCommand
{
    public ScheduleCommand(IBluetoothResultCallback iBluetoothResultCallback, int id, int year, int month, int day, int hour, int min)
    {
        super(iBluetoothResultCallback, (byte) 0x15);

        byte[] data = new byte[2 + 5];
        // Each value keeps only its low 8 bits, so a year above 255 loses its high bits.
        data[2] = (byte) year;
        data[3] = (byte) month;
        data[4] = (byte) day;
        data[5] = (byte) hour;
        data[6] = (byte) min;

        byte[] idArr = ByteUtils.intToBytesLength(id, 2);
        System.arraycopy(idArr, 0, data, 0, idArr.length);

        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        return checkResponse(commandType, bytes, (byte) 0x15);
    }
}
