/*
 * Queries the device battery level: the constructor builds a length-prefixed query, and
 * parseResponse stores a single unsigned reply byte in deviceSettings.batteryPower.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询设备电量
 */
public class BatteryCommand extends BaseCommand {

    public BatteryCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x08, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // paramsType is packed into dataLength bytes, matching the length placed in the two-byte
        // header.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);

        Logger.log(TAG, "\u67e5\u8be2 : \u51c6\u5907\u83b7\u53d6\u7535\u91cf\u503c...");

        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 unless exactly one byte came back, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength == 1) {
            // Masking with 0xff keeps values above 127 positive; for example, byte -1 becomes 255.
            deviceSettings.batteryPower = dataBytes[0] & 0xff;
            Logger.log(TAG, "\u67e5\u8be2\u8fd4\u56de : \u7535\u91cf\u503c\u662f" + deviceSettings.batteryPower);
            result = 0;
        }
        return result;
    }
}
