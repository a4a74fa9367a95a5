/*
 * Sends command 0x11 with the single payload byte 1 and leaves the reply entirely to parseCommon,
 * which checks it against 0x11 and supplies the returned result.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class StatusQuery extends BaseCommand {
    public StatusQuery(IBluetoothResultCallback result) {
        super(result, (byte) 0x11);
        byte[] sendData = new byte[1];
        sendData[0] = (byte) 1;
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x11);
    }
}
