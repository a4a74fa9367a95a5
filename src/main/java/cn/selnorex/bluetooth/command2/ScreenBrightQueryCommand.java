/*
 * Queries or sets screen-on time through a single constructor. It always builds the query form and
 * then switches the command id to 0x71 when isQuery is false. parseResponse expects a two-byte
 * reply in which two 0xff bytes mean always on.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置设备查询及设置设备屏幕亮屏时间
 */
public class ScreenBrightQueryCommand extends BaseCommand {


    /**
     * 查询或设置亮屏时间
     * @param callback    回调接口
     * @param dataLength  查询的参数数据类型字节的数据长度
     * @param paramsType  查询的参数类型
     * @param isQuery     true,则为查询屏幕亮屏时间；false,则为设置屏幕亮屏时间
     */
    public ScreenBrightQueryCommand(IBluetoothResultCallback callback, int dataLength, int paramsType, boolean isQuery) {
        super(callback, (byte) 0x25, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // Both modes send the same parameter-type payload; only the command id differs.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
        if(!isQuery){
            // Switching the id after setData leaves the header and payload as built.
            super.setCommandId((byte) 0x71);
        }
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 unless exactly two bytes arrived, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength == 2) {
            // Both bytes must be 0xff; a single 0xff next to another byte is decoded as a
            // duration.
            if (dataBytes[0] == -1 && dataBytes[1] == -1) {
                deviceSettings.alwaysBright = true;
            }else {
                deviceSettings.alwaysBright = false;
                // The two reply bytes are combined by ByteUtils.bytesToLong, so their byte order
                // follows that helper.
                deviceSettings.brightScreenTime = (int)ByteUtils.bytesToLong(dataBytes, 0, 1);
            }
            result = 0;
        }
        return result;
    }
}
