package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置设备的追踪状态
 */
public class TrackingStatusCommand extends BaseCommand {

    public TrackingStatusCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x1a, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    /**
     * 设置追踪状态
     */
    public TrackingStatusCommand(IBluetoothResultCallback callback, int dataLength, byte trackingStatus) {
        super(callback, (byte) 0x1a, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = new byte[]{trackingStatus};
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength > 0) {
            // Byte 0 equal to 0 with a second byte marks a query reply. A second byte of 0 means
            // tracking is on. Any other reply stores nothing but still returns 0.
            if(dataBytes[0] == 0 && dataLength > 1){//query
                deviceSettings.trackingStatus = dataBytes[1] == (byte)0x00 ;
            }
            result = 0;
        }
        return result;
    }
}
