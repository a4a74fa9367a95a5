/*
 * Fetches the watch's reminder list under command code 0x20. The acknowledgement is checked, and
 * each frame of type 0x11 adds one ReminderBT to bluetoothVar.reminderBTDataList, with
 * parseResponse returning 6 for it. needsClear ensures the shared list is emptied once, on the
 * first parseResponse call of this command.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;

import java.util.LinkedList;

public class ReminderListCommand extends BaseCommand
{
    /**
     * Set by the constructor and cleared after the first parseResponse call. Reminders from an
     * earlier fetch are dropped once, and later frames of this fetch accumulate.
     */
    private boolean needsClear;

    /**
     * 获取提醒列表
     *
     * @param iBluetoothResultCallback 回调
     */
    public ReminderListCommand(IBluetoothResultCallback iBluetoothResultCallback)
    {
        super(iBluetoothResultCallback, (byte) 0x20);

        byte[] data = new byte[1];
        data[0] = (byte) 0x01;
        super.setContent(data);

        needsClear = true;
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        if (needsClear && bluetoothVar != null)
        {
            if (bluetoothVar.reminderBTDataList != null)
            {
                bluetoothVar.reminderBTDataList.clear();
            }
            needsClear = false;
        }

        int retCode;

        if (commandType == 0x01)
        {
            // An acknowledgement whose first two bytes are 0x20 and 0x01 counts as success; other
            // acknowledgements are judged by checkResponse.
            if ((bytes[0] & 0xFF) == 0x20 && (bytes[1] & 0xFF) == 0x01)
            {
                return 0;
            }
            return checkResponse(commandType, bytes, (byte) 0x20);
        }

        if (bluetoothVar == null)
        {
            return -4;
        }

        if (commandType == 0x11)
        {
            if (length > 0)
            {
                // The list is replaced not only when it is null but also when it is empty.
                if (bluetoothVar.reminderBTDataList == null || bluetoothVar.reminderBTDataList.size() == 0)
                {
                    bluetoothVar.reminderBTDataList = new LinkedList<>();
                }
                ReminderBT reminderBT = new ReminderBT();
                // The device code in byte 0 is translated by ByteUtils.mapDeviceCodeToType. The
                // next three bytes are hour, minute and cycle, read as unsigned values. Every
                // received reminder is marked enabled.
                reminderBT.type = bytes[0] & 0xFF;
                reminderBT.type = ByteUtils.mapDeviceCodeToType(reminderBT.type);
                reminderBT.hour = bytes[1] & 0xFF;
                reminderBT.min = bytes[2] & 0xFF;
                reminderBT.cycle = bytes[3] & 0xFF;
                reminderBT.enable = true;

                bluetoothVar.reminderBTDataList.add(reminderBT);

                // Each reminder frame returns 6, unlike the 0 of a successful acknowledgement; an
                // empty frame gives -1 and any other type gives 2.
                retCode = 6;
            }
            else
            {
                retCode = -1;
            }
        }
        else
        {
            retCode = 2;
        }
        return retCode;
    }
}
