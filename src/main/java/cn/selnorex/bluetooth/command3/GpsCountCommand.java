/*
 * Reads (0x70) or sets (0x71) the number of GPS records under command byte 0x6A. Each constructor
 * hands the base class a two-byte length header and a payload. parseResponse stores the count in
 * info.gpsCount.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * Summary : GPS 数据个数设置和读取命令
 */

public class GpsCountCommand extends BaseCommand {

    /**
     * 查询
     * @param totalCount  payload 长度
     * @param type  查询参数
     */
    public GpsCountCommand(IBluetoothResultCallback callback, int totalCount, int type) {
        super(callback, (byte) 0x6A, (byte) 0x70);
        byte[] lenByte = ByteUtils.intToBytesLength(totalCount, 2);
        byte[] data = ByteUtils.intToBytesLength(type, totalCount);
        super.setHeader(lenByte);
        super.setPayload(data);
    }

    /**
     * 修改
     * @param length payload 读取个数
     * @param count GPS数据个数
     */
    public GpsCountCommand(IBluetoothResultCallback callback, int length, byte count) {
        super(callback, (byte) 0x6A, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        byte[] cmdPayload = new byte[1];
        // The set payload is a single byte, so the count sent is limited to one byte even though
        // the reply is read as two.
        cmdPayload[0] = count;
        super.setHeader(lengthByte);
        super.setPayload(cmdPayload);
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        // Any non-empty reply counts as success; bytes 0–1 form the count.
        if (len > 0) {
            int count = (int) ByteUtils.bytesToLong(payload, 0, 1);
            info.gpsCount = count;
            result = 0;
        }
        return result;
    }
}
