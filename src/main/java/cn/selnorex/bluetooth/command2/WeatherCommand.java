/*
 * Sends weather to the watch or queries the current weather setting. The set form carries a
 * condition byte and a Celsius temperature byte. parseResponse reads a two-byte reply back into
 * deviceSettings.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 发送天气给手表
 */
public class WeatherCommand extends BaseCommand {

    public WeatherCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x22, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // paramsType is encoded into dataLength bytes to match the header.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    /**
     * 设置天气
     *
     * @param callback   回调接口
     * @param dataLength 查询的参数类型字节的数据长度
     * @param condition  天气状态
     * @param tempC      摄氏度的温度
     */

    public WeatherCommand(IBluetoothResultCallback callback, int dataLength, byte condition, byte tempC) {
        super(callback, (byte) 0x22, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The payload is two bytes whatever dataLength says, so only a header of 2 matches it.
        byte[] dataBytes = new byte[]{condition, tempC};
        Logger.log(TAG, "\u8bbe\u7f6e : \u51c6\u5907\u8bbe\u7f6e\u5929\u6c14...");
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 unless exactly two bytes arrived, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength == 2) {
            // Byte 0 is read unsigned.
            deviceSettings.weatherShowType = dataBytes[0] & 0xff;
            // The temperature stays signed, so 0xfb is stored as -5 rather than 251.
            deviceSettings.weatherValue = dataBytes[1];
            result = 0;
        }
        return result;
    }
}
