/*
 * Sends command 0x36 with four caller-supplied bytes in argument order, and checks the reply with
 * parseCommon against 0x36.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 4个字节的设置(36)
 */

public class FourByteSetting extends BaseCommand {
    public FourByteSetting(IBluetoothResultCallback result, int byte1, int byte2, int byte3, int byte4) {
        super(result, (byte) 0x36);
        byte[] sendData = new byte[4];
        // Each cast keeps only the low eight bits, so 300 is sent as 44.
        sendData[0] = (byte) byte1;
        sendData[1] = (byte) byte2;
        sendData[2] = (byte) byte3;
        sendData[3] = (byte) byte4;
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x36);
    }
}
