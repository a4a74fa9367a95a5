/*
 * Builds the screen brightness query and set requests and stores the one-byte reply in
 * deviceSettings.screenBrightness. Queries carry 0x70 and sets carry 0x71 after the command byte
 * 0x0D.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置屏幕亮度
 */
public class ScreenBrightnessCommand extends BaseCommand {

    public ScreenBrightnessCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x0D, (byte) 0x70);
        // The header is dataLength in two bytes, and the body is paramsType encoded in that same
        // number of bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    public ScreenBrightnessCommand(IBluetoothResultCallback callback, int dataLength, byte value) {
        // The body is always one byte, independent of the dataLength written into the header.
        super(callback, (byte) 0x0D, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{value});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 when the settings object is missing; any reply length other than 1 gives -1
        // and leaves the brightness unchanged.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength == 1) {
            // Read as unsigned, so a raw 0xFF is stored as 255.
            deviceSettings.screenBrightness = dataBytes[0] & 0xff;
            Logger.log(TAG, "screenBrightness : " + deviceSettings.screenBrightness);
            result = 0;
        }
        return result;
    }
}
