/*
 * Builds the frames that read (second byte 0x70) or set (0x71) the device's unit setting under
 * command byte 0x0C, and decodes the reply into info.unit. Each constructor passes both bytes to
 * the base class, then hands it a two-byte header made from its length argument and a payload.
 * parseResponse returns 0 when the reply is exactly one byte, -1 for any other length, and -4 when
 * info is null.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;

/**
 * Summary : 单位设置和读取命令,每次读取1个字节。
 */

public class UnitCommand extends BaseCommand {

    /**
     * 查询
     * @param totalCount  payload 长度
     * @param type  查询参数
     */
    public UnitCommand(IBluetoothResultCallback callback, int totalCount, int type) {
        super(callback, (byte) 0x0C, (byte) 0x70);
        byte[] lenByte = ByteUtils.intToBytesLength(totalCount, 2);
        // The query payload is type packed into totalCount bytes, so the header value and the
        // payload size come from the same number; for example, totalCount 1 gives a one-byte
        // payload.
        byte[] data = ByteUtils.intToBytesLength(type, totalCount);
        Logger.log(TAG, "查询 : 准备获取单位...");
        super.setHeader(lenByte);
        super.setPayload(data);
    }

    /**
     * 修改
     * @param length payload 读取个数
     * @param units 单位
     */
    public UnitCommand(IBluetoothResultCallback callback, int length, byte units) {
        super(callback, (byte) 0x0C, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        byte[] cmdPayload = new byte[1];
        cmdPayload[0] = units;
        Logger.log(TAG, "设置 : 准备设置单位...");
        super.setHeader(lengthByte);
        super.setPayload(cmdPayload);
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        if (len == 1) {
            // Masking with 0xFF reads the byte as unsigned, so 0xFF becomes 255 rather than -1.
            int units = payload[0] & 0xFF;
            info.unit = units;
            result = 0;
        }
        return result;
    }

}
