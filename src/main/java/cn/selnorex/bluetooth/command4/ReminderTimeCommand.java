/*
 * Sends only the hour and minute of a ReminderBT, as two bytes under command code 0x09; the
 * reminder's type and cycle are not sent. The reply is checked with checkResponse against 0x09,
 * and nothing is stored.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

public class ReminderTimeCommand extends BaseCommand
{
    /**
     * 设置某个提醒
     *
     * @param iBluetoothResultCallback 回调
     * @param reminderBT               提醒对象
     */
    public ReminderTimeCommand(IBluetoothResultCallback iBluetoothResultCallback, ReminderBT reminderBT)
    {
        super(iBluetoothResultCallback, (byte) 0x09);

        byte[] data = new byte[2];
        byte hour = (byte) reminderBT.hour;
        byte minute = (byte) reminderBT.min;
        data[0] = hour;
        data[1] = minute;
        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        return checkResponse(commandType, bytes, (byte) 0x09);
    }
}
