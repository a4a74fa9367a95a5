/*
 * Queries and sets the time zone offset and city name, and turns the reply into a "+HH:MM" string
 * plus a city string on deviceSettings. The set form packs the sign, hour and minute followed by
 * the raw city bytes.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置时区及城市
 */
public class TimeZoneCommand extends BaseCommand {

    public TimeZoneCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x11, (byte) 0x70);
        // The header is dataLength in two bytes, and the body is paramsType encoded in dataLength
        // bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 符号(0 东, 1 西), 小时, 分钟, 城市名
     */
    public TimeZoneCommand(IBluetoothResultCallback callback, int dataLength, byte symbol, byte hour, byte min, byte[] district) {
        super(callback, (byte) 0x11, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        // The body length is 3 plus district.length, taken from the array and not from dataLength,
        // and district must not be null. The city bytes are copied unchanged after the three
        // offset bytes.
        byte[] dataBytes = new byte[3 + district.length];
        dataBytes[0] = symbol;
        dataBytes[1] = hour;
        dataBytes[2] = min;
        System.arraycopy(district, 0, dataBytes, 3, district.length);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength >= 3) {
            // Only a sign byte of exactly 1 gives "-"; every other value gives "+". Bytes 0, 8, 0
            // format as "+08:00", and bytes 1, 5, 30 format as "-05:30".
            String sign = dataBytes[0] == 1 ? "-" : "+";
            deviceSettings.timezone = String.format(java.util.Locale.US, "%s%02d:%02d", sign, dataBytes[1] & 0xFF, dataBytes[2] & 0xFF);
            // The city is decoded from the bytes after the offset using the platform default
            // charset. A reply of exactly 3 bytes gives an empty string.
            deviceSettings.cityCountry = new String(dataBytes, 3, dataLength - 3);
            result = 0;
        }
        return result;
    }
}
