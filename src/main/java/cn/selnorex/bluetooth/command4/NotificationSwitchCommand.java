/*
 * Sets notification switches under command code 0xB4, sending the code in the first of four bytes.
 * parseResponse accepts two kinds of frame. An acknowledgement that echoes 0xB4 is passed to
 * checkResponse. A frame of type 0xB4 sent by the watch itself has its first byte unpacked bit by
 * bit into the bluetoothVar switch flags.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class NotificationSwitchCommand extends BaseCommand
{
    /**
     * 设置来电、短信、微信等推送通知的开关
     *
     * @param iBluetoothResultCallback 回调
     * @param code                     需要设置开关的值
     */
    public NotificationSwitchCommand(IBluetoothResultCallback iBluetoothResultCallback, int code)
    {
        super(iBluetoothResultCallback, (byte) 0xB4);

        byte[] data = new byte[4];
        // Only the low 8 bits of code are sent; the other three bytes stay zero.
        data[0] = (byte) code;
        data[1] = (byte) 0x00;
        data[2] = (byte) 0x00;
        data[3] = (byte) 0x00;
        setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        if (commandType == 0x01 && bytes[0] == (byte) 0xB4    // 正确的终端设备返回回复
                || commandType == (byte) 0xB4)                // 手表主动发起
        {
            // 手表主动发起状态：
            if (commandType == (byte) 0xB4)
            {
                // Bits 0 through 6 each drive one flag, and bit 7 is ignored. For example, 0x05
                // turns on the incoming-call and SMS flags and clears the other five.
                byte commandData = bytes[0];
                bluetoothVar.incomeCallSwitch = (commandData & 1) > 0;    // 来电
                bluetoothVar.missCallSwitch = (commandData & 2) > 0;    // 未接提醒
                bluetoothVar.smsSwitch = (commandData & 4) > 0;    // 短信
                bluetoothVar.emailSwitch = (commandData & 8) > 0;    // 邮件
                bluetoothVar.socialSwitch = (commandData & 0x10) > 0;    // App消息
                bluetoothVar.calendarSwitch = (commandData & 0x20) > 0;    // 日程
                bluetoothVar.antiLostSwitch = (commandData & 0x40) > 0;    // 防丢器
                return 0;
            }
            return checkResponse(commandType, bytes, (byte) 0xB4);
        }
        // Any other frame returns 2 without touching state.
        return 2;
    }
}
