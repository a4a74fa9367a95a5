/*
 * Queries or sets how long the screen stays lit. The query form sends a parameter type, and the
 * set form sends one byte. parseResponse maps a one-byte reply either to the always-on flag or to
 * a duration in deviceSettings.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置设备亮屏时间
 */
public class ScreenBrightCommand extends BaseCommand{

    /**
     * 构造方法
     *
     * @param callback    回调接口
     * @param dataLength  查询的参数数据类型字节的数据长度
     * @param paramsType  查询的参数类型
     */
    public ScreenBrightCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x13, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    public ScreenBrightCommand(IBluetoothResultCallback callback, int dataLength,
                               byte bright) {
        super(callback, (byte) 0x13, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // bright is widened to int and then encoded into a single byte.
        byte[] dataBytes = ByteUtils.intToBytesLength(bright, 1);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 unless exactly one byte arrived, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength == 1) {
            // 0xff (signed -1) marks always-on, and brightScreenTime keeps its earlier value in
            // that case.
            if (dataBytes[0] == -1) {
                deviceSettings.alwaysBright = true;
            }else {
                deviceSettings.alwaysBright = false;
                // Any other byte is read as an unsigned duration; for example, 0x1e gives 30.
                deviceSettings.brightScreenTime = dataBytes[0] & 0xff;
            }
            result = 0;
        }
        return result;
    }
}
