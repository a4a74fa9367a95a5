/*
 * Builds the vibration strength query and set requests and stores the one-byte reply as an
 * unsigned value in deviceSettings.shockStrength. The query form sends 0x70 with paramsType, and
 * the set form sends 0x71 with one byte.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置震动强度
 */
public class ShockStrengthCommand extends BaseCommand {

    public ShockStrengthCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x0F, (byte) 0x70);
        // Two-byte header holding dataLength; the body is paramsType encoded in dataLength bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    public ShockStrengthCommand(IBluetoothResultCallback callback, int dataLength, byte value) {
        // The set body is the single byte value; dataLength only affects the header.
        super(callback, (byte) 0x0F, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{value});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 if the settings object is absent, -1 for any reply that is not exactly one
        // byte, and 0 after storing it.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength == 1) {
            // The 0xff mask keeps values above 127 positive, so 0x90 becomes 144.
            deviceSettings.shockStrength = dataBytes[0] & 0xff;
            Logger.log(TAG, "shockStrength : " + deviceSettings.shockStrength);
            result = 0;
        }
        return result;
    }
}
