/*
 * Requests the watch ID under command code 0x04 with the payload 0x01. On a reply of type 0x04,
 * the first length bytes are decoded as US-ASCII and stored in bluetoothVar.watchID.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Arrays;

public class WatchIdCommand extends BaseCommand
{
    /**
     * 请求手表ID
     *
     * @param iBluetoothResultCallback 回调
     */
    public WatchIdCommand(IBluetoothResultCallback iBluetoothResultCallback)
    {
        super(iBluetoothResultCallback, (byte) 0x04);
        byte[] data = new byte[1];
        data[0] = (byte) 0x01;
        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        // Replies of any other type return 2 without changing state.
        if (commandType != (byte) 0x04)
        {
            return 2;
        }
        // Return codes: 0 once the ID is stored, 1 for an empty payload, -1 if decoding throws,
        // and -4 without bluetoothVar.
        int retCode = -1;
        if (length > 0)
        {
            try
            {
                String watchId = new String(Arrays.copyOfRange(bytes, 0, length), "US-ASCII");
                bluetoothVar.watchID = watchId;
                Logger.log(TAG, "watchID : " + watchId);
                retCode = 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            retCode = 1;
        }

        return retCode;
    }
}
