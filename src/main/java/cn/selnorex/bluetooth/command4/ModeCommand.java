/*
 * Sends a one-byte mode value under command code 0x32 and checks the reply with checkResponse
 * against the same code. The int mode is cast to byte, so only its low 8 bits are sent.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class ModeCommand extends BaseCommand
{
    /**
     * 设置运动模式
     *
     * @param iBluetoothResultCallback 回调
     * @param mode                     运动模式
     */
    public ModeCommand(IBluetoothResultCallback iBluetoothResultCallback, int mode)
    {
        super(iBluetoothResultCallback, (byte) 0x32);

        byte[] data = new byte[1];
        data[0] = (byte) mode;
        super.setContent(data);
    }

    @Override
    public int parseResponse(int length, byte commandType, byte[] bytes)
    {
        return checkResponse(commandType, bytes, (byte) 0x32);
    }

}
