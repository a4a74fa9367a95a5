/*
 * Reads or sets the raise-to-wake switch with command 0x57. The one-argument constructor sends
 * byte 3, and the other sends the caller's switch byte. A one-byte reply is read as the switch
 * state, and anything longer goes to parseCommon.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 获取/设置 抬手唤醒
 */

public class RaiseHandWakeSetting extends BaseCommand {

    public RaiseHandWakeSetting(IBluetoothResultCallback result) {
        super(result, (byte) 0x57);
        byte[] sendData = new byte[1];
        sendData[0] = (byte) 3;
        setData(sendData);
    }

    /**
     * @param raiseWakeSwitch 0：关闭，1：打开
     */
    public RaiseHandWakeSetting(IBluetoothResultCallback result, byte raiseWakeSwitch) {
        super(result, (byte) 0x57);
        byte[] sendData = new byte[1];
        sendData[0] = raiseWakeSwitch;
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        Logger.log("RaiseHandWakeUpScreenSetting", "parse6EBytesArray->contents:" + ByteUtils.bytesToHexString(content));
        if (this.result == null) {
            return -4;
        }
        // The check uses content.length, not the length argument. Only a byte equal to 1 counts as
        // on, so 0 and 2 both read as off.
        if (content.length == 1) {
            boolean isOn = true;
            if (content[0] != (byte) 1) {
                isOn = false;
            }
            this.result.raiseWakeSwitch = isOn;
            return 0;
        }
        return parseCommon(contentType, content, (byte) 0x57);
    }
}
