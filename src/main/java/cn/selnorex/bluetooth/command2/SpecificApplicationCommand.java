/*
 * Queries and sets a per-application type and unit, with an optional value, and stores the reply
 * in three deviceSettings fields. The set form builds a fixed-size body from the given dataLength.
 * The reply needs two bytes and may carry a four-byte value after them.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置特定应用单位
 */
public class SpecificApplicationCommand extends BaseCommand {

    public SpecificApplicationCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x1B, (byte) 0x70);
        // The header is dataLength in two bytes, and the body is paramsType encoded in dataLength
        // bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 类型, 单位, 可选的 4 字节卡路里值
     */
    public SpecificApplicationCommand(IBluetoothResultCallback callback, int dataLength, byte type, byte value, byte[] calorie) {
        super(callback, (byte) 0x1B, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        // The body is sized by dataLength and not by the arguments. Type goes in byte 0, value in
        // byte 1, and at most dataLength - 2 calorie bytes follow; any byte that is not copied
        // stays zero. With dataLength 6 and a 4-byte calorie array, bytes 2 to 5 are filled, and
        // with dataLength 2 nothing is copied. dataLength must be at least 2 for the first two
        // writes to fit.
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = type;
        dataBytes[1] = value;
        if (calorie != null) {
            System.arraycopy(calorie, 0, dataBytes, 2, Math.min(calorie.length, dataLength - 2));
        }
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        // Returns -4 without settings, and -1 when fewer than two bytes arrive.
        if (dataLength >= 2) {
            deviceSettings.specificApplicationType = dataBytes[0] & 0xFF;
            deviceSettings.specificUnitType = dataBytes[1] & 0xFF;
            // The value is read from bytes 2 to 5 only when at least 6 bytes arrived; a 2 to 5
            // byte reply stores 0.
            deviceSettings.specificApplicationValue = dataLength >= 6 ? (int) ByteUtils.bytesToLong(dataBytes, 2, 5) : 0;
            result = 0;
        }
        return result;
    }
}
