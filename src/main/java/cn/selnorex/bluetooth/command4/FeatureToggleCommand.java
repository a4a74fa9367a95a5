/*
 * Sends the one-byte request 0x01 under command code 0x21. The reply goes to the shared
 * checkResponse helper with the same code, and nothing is stored in bluetoothVar.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class FeatureToggleCommand extends BaseCommand
{
    /**
     * 请求功能开关
     *
     * @param iBluetoothResultCallback 回调
     */
    public FeatureToggleCommand(IBluetoothResultCallback iBluetoothResultCallback)
    {
        super(iBluetoothResultCallback, (byte) 0x21);

        byte[] data = new byte[1];
        data[0] = 0x01;
        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        return checkResponse(commandType, bytes, (byte) 0x21);
    }
}
