/*
 * Writes one reminder under command code 0x40 as four bytes: the type mapped through
 * ByteUtils.mapCodeToDevice, then hour, minute and cycle. The reply is checked with checkResponse
 * against 0x40. The encoding mirrors the decoding in ReminderListCommand.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

public class ReminderSetCommand extends BaseCommand
{
    /**
     * 设置某个提醒
     *
     * @param iBluetoothResultCallback 回调
     * @param reminderBT 提醒对象
     */
    public ReminderSetCommand(IBluetoothResultCallback iBluetoothResultCallback, ReminderBT reminderBT)
    {
        super(iBluetoothResultCallback, (byte) 0x40);

        byte[] data = new byte[4];
        byte type = ByteUtils.mapCodeToDevice(reminderBT.type);
        // Each int is cast to byte, so only its low 8 bits are kept.
        byte hour = (byte) reminderBT.hour;
        byte minute = (byte) reminderBT.min;
        byte cycle = (byte) reminderBT.cycle;

        data[0] = type;
        data[1] = hour;
        data[2] = minute;
        data[3] = cycle;

        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        return checkResponse(commandType, bytes, (byte) 0x40);
    }
}
