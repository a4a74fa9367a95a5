/*
 * Sends command 0xB3 with three caller values, one byte each in argument order, and checks the
 * reply with parseCommon against 0xB3.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 3个字节的设置
 */

public class TripleValueSetting extends BaseCommand {
    public TripleValueSetting(IBluetoothResultCallback result, int value1, int value2, int value3) {
        super(result, (byte) 0xB3);
        byte[] sendData = new byte[3];
        // Each cast keeps only the low eight bits, so 256 goes out as 0.
        sendData[0] = (byte) value1;
        sendData[1] = (byte) value2;
        sendData[2] = (byte) value3;
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0xB3);
    }
}
