/*
 * Queries the device ID and stores the reply, decoded as US-ASCII text, in deviceSettings.watchID.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Arrays;

/**
 * 查询设备的ID
 */
public class WatchIdCommand extends BaseCommand {

    public WatchIdCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x02, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // paramsType is encoded into dataLength bytes to match the header.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, 1 for an empty reply, -1 if decoding throws, and 0 after
        // storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength > 0) {
            try {
                // Only the first dataLength bytes are decoded, so any later bytes in the buffer
                // stay out of the ID.
                String str = new String(Arrays.copyOfRange(dataBytes, 0, dataLength), "US-ASCII");
                deviceSettings.watchID = str;
                Logger.log(TAG, "watchID : " + str);
                result = 0;
            } catch (Exception e) {
                // On failure watchID keeps its earlier value and the result stays -1.
                e.printStackTrace();
            }
        } else {
            return 1;
        }
        return result;
    }
}
