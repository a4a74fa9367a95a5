/*
 * Asks the watch for its battery level: the constructor builds a one-byte request 0x01 under
 * command code 0x0F, and parseResponse copies the first reply byte into the shared bluetoothVar
 * state.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class BatteryCommand extends BaseCommand
{
    /**
     * 请求手表电量
     *
     * @param iBluetoothResultCallback 回调
     */
    public BatteryCommand(IBluetoothResultCallback iBluetoothResultCallback)
    {
        super(iBluetoothResultCallback, (byte) 0x0F);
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
        // Replies whose command type is not 0x00 return 2 before any state changes.
        if (commandType != (byte) 0x00)
        {
            return 2;
        }
        int retCode = -1;
        if (length > 0)
        {
            // The byte is stored as-is, without masking with 0xFF; an empty payload leaves retCode
            // at -1.
            bluetoothVar.batteryPower = bytes[0];
            retCode = 0;
        }

        return retCode;
    }
}
