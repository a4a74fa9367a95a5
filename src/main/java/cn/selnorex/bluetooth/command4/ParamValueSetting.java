/*
 * Sends command 0x13 with a five-byte payload and checks the reply through parseCommon against
 * 0x13.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置参数值
 */

public class ParamValueSetting extends BaseCommand {
    public ParamValueSetting(IBluetoothResultCallback result, int paramType, int paramValue) {
        super(result, (byte) 0x13);
        byte[] sendData = new byte[5];
        // Byte 0 is the parameter type cut to its low eight bits, and bytes 1 to 4 hold the value,
        // e.g. type 2 with value 1000 gives 2 and then the four bytes of 1000.
        sendData[0] = (byte) paramType;
        byte[] paramValueByte = ByteUtils.intToBytesLength(paramValue, 4);
        System.arraycopy(paramValueByte, 0, sendData, 1, paramValueByte.length);
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x13);
    }
}
