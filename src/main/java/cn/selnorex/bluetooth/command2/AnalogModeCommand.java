/*
 * Builds the analog-hand watch mode command, either as a query or as a set request carrying a mode
 * byte and a unit byte, and decodes the device's reply into the inherited deviceSettings object.
 * Both constructors give BaseCommand the same first byte and differ only in the second byte, 0x70
 * for the query and 0x71 for the set, and in the payload. parseResponse reads the two bytes back
 * after either request.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 执行模拟指针款手表类型, 可设置类型及时间或距离以公制或英制显示
 */
public class AnalogModeCommand extends BaseCommand {

    /**
     * 构造方法(查询)
     *
     * @param callback    回调接口
     * @param dataLength  查询的参数类型字节的数据长度
     * @param paramsTypes 查询的参数类型
     */
    public AnalogModeCommand(IBluetoothResultCallback callback, int dataLength, int paramsTypes) {
        super(callback, (byte) 0x21, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // paramsTypes is encoded into dataLength bytes, so the payload size matches the length
        // written into the two-byte header.
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsTypes, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    /**
     * 构造方法(设置)
     *
     * @param callback     回调接口
     * @param dataLength   查询的参数类型字节的数据长度
     * @param analogMode   模拟指针表类型
     * @param isSI         时间或距离单位是否是公制, 1：公制
     */
    public AnalogModeCommand(IBluetoothResultCallback callback, int dataLength, byte analogMode, byte isSI) {
        super(callback, (byte) 0x21, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The payload is two bytes whatever dataLength says, so only a header value of 2 matches
        // it.
        byte[] dataBytes = new byte[]{analogMode, isSI};
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 when there is no settings object to fill, -1 when the reply is shorter than
        // two bytes, and 0 after storing.
        if (deviceSettings == null) return -4;
        int result = -1;
        //解析返回的参数
        if (dataLength >= 2) {
            deviceSettings.analogModeType = dataBytes[0] & 0xff;
            // Only a value of exactly 1 yields true; 0 and 2 both give false.
            deviceSettings.analogModeScale = (dataBytes[1] & 0xff) == 1;
            //返回成功
            result = 0;
        }
        return result;
    }
}
