/*
 * Reads or sets screen brightness with command 0x58 and a two-byte payload: 112 then 0 from the
 * one-argument constructor, or 113 then the level from the other. A one-byte reply is taken as the
 * level, and longer replies go to parseCommon.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class ScreenBrightnessSetting extends BaseCommand {
    public ScreenBrightnessSetting(IBluetoothResultCallback result) {
        super(result, (byte) 0x58);
        byte[] sendData = new byte[2];
        sendData[0] = (byte) 112;
        sendData[1] = (byte) 0;
        setData(sendData);
    }

    public ScreenBrightnessSetting(IBluetoothResultCallback result, byte brightness) {
        super(result, (byte) 0x58);
        byte[] sendData = new byte[2];
        sendData[0] = (byte) 113;
        sendData[1] = brightness;
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        Logger.log("ScreenBrightnessSetting", "parse6EBytesArray->contents:" + ByteUtils.bytesToHexString(content));
        int ret = -4;
        if (this.result != null) {
            if (content.length == 1) {
                // Java bytes are signed, so reply bytes 0x80 to 0xFF are negative. Like 5 to 127,
                // they return 1 without touching screenBrightness; only 0 to 4 are stored.
                if (content[0] < (byte) 0 || content[0] > (byte) 4) {
                    ret = 1;
                } else {
                    ret = 0;
                    this.result.screenBrightness = content[0];
                }
            } else {
                ret = parseCommon(contentType, content, (byte) 0x58);
            }
        }
        return ret;
    }
}
