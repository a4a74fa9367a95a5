/*
 * Queries or sets the device volume. The query sends a parameter type with 0x70, and the set sends
 * one volume byte with 0x71. A one-byte reply is stored unsigned in deviceSettings.volume.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置设备音量
 */
public class VolumeCommand extends BaseCommand {

    public VolumeCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x09, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // paramsType is encoded into dataLength bytes so that the payload matches the header
        // length.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        Logger.log(TAG, "\u67e5\u8be2 : \u51c6\u5907\u83b7\u53d6\u97f3\u91cf\u503c...");
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    public VolumeCommand(IBluetoothResultCallback callback, int dataLength, byte volume) {
        super(callback, (byte) 0x09, (byte) 0x71);
        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The volume payload is a single byte whatever dataLength says, so only a header of 1
        // matches it.
        byte[] dataBytes = new byte[]{volume};
        Logger.log(TAG, "\u8bbe\u7f6e : \u51c6\u5907\u8bbe\u7f6e\u97f3\u91cf\u503c...");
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
            // The mask keeps raw values 128–255 positive instead of negative.
            deviceSettings.volume = dataBytes[0] & 0xff;
            result = 0;
        }
        return result;
    }
}
