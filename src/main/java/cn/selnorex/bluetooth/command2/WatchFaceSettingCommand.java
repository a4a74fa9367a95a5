/*
 * Queries or sets which watch faces fill six slots and how the buttons behave. The query form
 * sends caller-supplied bytes unchanged. The set form packs a style byte, six two-byte slot
 * entries and the button settings into a 23-byte layout. parseResponse stores a face number and a
 * four-byte address taken from the reply.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置手表使用表盘样式
 */
public class WatchFaceSettingCommand extends BaseCommand {

    /**
     * 查询
     * @param callback   回调接口
     * @param dataLength 数据长度
     * @param paramsType 查询的参数类型
     */
    public WatchFaceSettingCommand(IBluetoothResultCallback callback, int dataLength, byte[] paramsType) {
        super(callback, (byte) 0x20, (byte) 0x70);
        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The header length comes from dataLength while the payload is paramsType itself; nothing
        // here checks that the two agree.
        super.setHeader(headerBytes);
        super.setData(paramsType);
    }


    /**
     * 设置表盘风格, 除bytes1外为null的两字节参数以0xff 0xff发送
     * @param callback   回调接口
     * @param dataLength 数据长度
     * @param watchstyle 当前手表表盘风格
     * @param bytes1 位置1所对应的表盘
     * @param bytes2 位置2所对应的表盘
     * @param bytes3 位置3所对应的表盘
     * @param bytes4 位置4所对应的表盘
     * @param bytes5 位置5所对应的表盘
     * @param bytes6 位置6所对应的表盘
     * @param topBtnFunction  上键设置
     * @param topBtnFunction1 上键长按设置
     * @param topBtnFunction2 下键设置
     * @param topBtnFunction3 下键长按设置
     * @param topBtnFunction4 上长键按住设置
     * @param topBtnFunction5 下长按键设置
     */
    public WatchFaceSettingCommand(IBluetoothResultCallback callback, int dataLength,
                                   byte watchstyle,
                                   byte bytes1[],
                                   byte bytes2[],
                                   byte bytes3[],
                                   byte bytes4[],
                                   byte bytes5[],
                                   byte bytes6[],
                                   byte topBtnFunction,
                                   byte topBtnFunction1[],
                                   byte topBtnFunction2,
                                   byte topBtnFunction3[],
                                   byte topBtnFunction4[],
                                   byte topBtnFunction5[]) {
        super(callback, (byte) 0x20, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The layout ends at offset 22, so dataLength must be at least 23; any extra bytes stay
        // zero.
        byte[] dataBytes = new byte[dataLength];

        // bytes1 gets no default, so a null bytes1 makes the first arraycopy throw
        // NullPointerException.
        bytes2 = bytes2 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : bytes2;
        bytes3 = bytes3 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : bytes3;
        bytes4 = bytes4 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : bytes4;
        bytes5 = bytes5 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : bytes5;
        bytes6 = bytes6 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : bytes6;
        topBtnFunction1 = topBtnFunction1 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : topBtnFunction1;
        topBtnFunction3 = topBtnFunction3 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : topBtnFunction3;
        topBtnFunction4 = topBtnFunction4 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : topBtnFunction4;
        topBtnFunction5 = topBtnFunction5 == null ? new byte[]{(byte) 0xff, (byte) 0xff} : topBtnFunction5;

        // Offsets: style at 0, the six slots in pairs at 1–12, a single byte at 13, a pair at
        // 14–15, a single byte at 16, then pairs at 17–18, 19–20 and 21–22.
        dataBytes[0] = watchstyle;
        // Each array must hold at least two bytes, and only its first two are copied.
        System.arraycopy(bytes1, 0, dataBytes, 1, 2);
        System.arraycopy(bytes2, 0, dataBytes, 3, 2);
        System.arraycopy(bytes3, 0, dataBytes, 5, 2);
        System.arraycopy(bytes4, 0, dataBytes, 7, 2);
        System.arraycopy(bytes5, 0, dataBytes, 9, 2);
        System.arraycopy(bytes6, 0, dataBytes, 11, 2);
        dataBytes[13] = topBtnFunction;
        System.arraycopy(topBtnFunction1, 0, dataBytes, 14, 2);
        dataBytes[16] = topBtnFunction2;
        System.arraycopy(topBtnFunction3, 0, dataBytes, 17, 2);
        System.arraycopy(topBtnFunction4, 0, dataBytes, 19, 2);
        System.arraycopy(topBtnFunction5, 0, dataBytes, 21, 2);

        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without settings, -1 for an empty reply, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength > 0) {
            // The face number is read unsigned from byte 0.
            deviceSettings.watchFaceNumber = dataBytes[0] & 0xFF;
            // The address is taken from the bytes after the face-number byte.
            deviceSettings.watchFaceOTAAddress = ByteUtils.bytesToLong(dataBytes, 1, 4); //返回空间的起始地址
            result = 0;
        }
        return result;
    }
}
