/*
 * Queries or sets the watch work mode. Both requests share the same first command byte, the set
 * form sends one mode byte, and a one-byte reply is stored unsigned in deviceSettings.workMode.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置手表工作模式
 */
public class WorkModeCommand extends BaseCommand {

    public WorkModeCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x12, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = ByteUtils.intToBytesLength(paramsType, dataLength);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    public WorkModeCommand(IBluetoothResultCallback callback, int dataLength, byte workMode) {
        super(callback, (byte) 0x12, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The mode payload is one byte whatever dataLength says.
        byte[] dataBytes = new byte[]{workMode};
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
            // The mask keeps high values positive; for example, 0x80 stores 128.
            deviceSettings.workMode = dataBytes[0] & 0xff;
            result = 0;
        }
        return result;
    }
}
