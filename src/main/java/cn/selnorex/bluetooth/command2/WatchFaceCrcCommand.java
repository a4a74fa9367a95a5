/*
 * Queries or sets watch-face CRCs. The set constructor flags its payload with a leading byte: 1
 * when no CRC is given, 0 when CRC bytes follow. parseResponse splits the whole reply, which has
 * no type byte, into four-byte values stored in deviceSettings.watchFaceCRCOrIdArray.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置表盘的CRC
 */
public class WatchFaceCrcCommand extends BaseCommand {

    public WatchFaceCrcCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x1f, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    /**
     * 设置表盘CRC
     *
     * @param callback      回调接口
     * @param dataLength    查询的参数类型字节的数据长度
     * @param watchfaceCrc  为null或空时首字节为1, 否则首字节为0并附带watchfaceCrc
     */
    public WatchFaceCrcCommand(IBluetoothResultCallback callback, int dataLength, byte[] watchfaceCrc) {
        super(callback, (byte) 0x1f, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // dataLength must be at least 1 + watchfaceCrc.length, or the copy below throws.
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = 0x1;
        if(watchfaceCrc != null && watchfaceCrc.length > 0) {
            dataBytes[0] = 0x0;
            System.arraycopy(watchfaceCrc, 0, dataBytes, 1, watchfaceCrc.length);
        }
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 for an empty reply, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength > 0) {
            // Integer division drops a trailing partial group; for example, 10 bytes yield 2
            // values, read from offsets 0 and 4.
            deviceSettings.watchFaceCRCOrIdArray = new int[dataLength/4];
            for (int i =0;i < deviceSettings.watchFaceCRCOrIdArray.length;i++){
                // Group i spans offsets i*4 through i*4+3.
                deviceSettings.watchFaceCRCOrIdArray[i] = (int)ByteUtils.bytesToLong(dataBytes, i*4, ((i*4)+3)); //表盘CRC或者ID
            }
            result = 0;
        }
        return result;
    }
}
