/*
 * Builds the frames that read (0x70) or set (0x71) the calorie calculation type under command byte
 * 0x60. Each constructor hands the base class a two-byte length header and a payload.
 * parseResponse stores a one-byte reply in info.caloriesType and returns 0, -1 for any other
 * length, and -4 when info is null.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * Summary : 卡路里计算类型设置和读取命令
 */

public class CaloriesTypeCommand extends BaseCommand {

    /**
     * 查询
     * @param totalCount  payload 长度
     * @param type  查询参数
     */
    public CaloriesTypeCommand(IBluetoothResultCallback callback, int totalCount, int type) {
        super(callback, (byte) 0x60, (byte) 0x70);
        byte[] lenByte = ByteUtils.intToBytesLength(totalCount, 2);
        byte[] data = ByteUtils.intToBytesLength(type, totalCount);
        super.setHeader(lenByte);
        super.setPayload(data);
    }

    /**
     * 修改
     * @param length payload 读取个数
     * @param type 卡路里计算类型
     */
    public CaloriesTypeCommand(IBluetoothResultCallback callback, int length, byte type) {
        super(callback, (byte) 0x60, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        // The set payload is always exactly one byte, whatever length is passed for the header.
        byte[] cmdPayload = new byte[1];
        cmdPayload[0] = type;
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
            // The byte is stored without an unsigned mask, so 0x81 is stored as -127 rather than
            // 129.
            info.caloriesType = payload[0];
            result = 0;
        }
        return result;
    }
}
