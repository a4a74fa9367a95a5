/*
 * Sends a one-byte sensor test operation as the 0xFC/0x70 command and decodes the reply into X, Y
 * and Z readings on the result object, returning 0 on success and a negative code otherwise.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：传感器数据测试
 */
public class SensorTestCommand extends BaseCommand {

    /**
     * @param callback
     * @param len    数据长度
     * @param op     Op : DATA_OP_START
     *               DATA_OP_STOP
     *               DATA_OP_READ
     */

    public SensorTestCommand(IBluetoothResultCallback callback, int len, int op) {
        super(callback, (byte) 0xFC, (byte) 0x70);
        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] bytes = {(byte) op};
        super.setContentLen(lengthBytes);
        super.setContent(bytes);
    }

    @Override
    public int parseResponse(int len, byte[] array) {
        if (result == null) {
            // With no result object nothing is parsed.
            return -4;
        }
        int ret = -1;
        // Each axis takes two bytes through bytesToLong: X at 0-1, Y at 2-3, Z at 4-5; a reply
        // under six bytes leaves the fields untouched and returns -1.
        if (len >= 6) {
            result.sensorX = (int) ByteUtils.bytesToLong(array, 0, 1);
            result.sensorY = (int) ByteUtils.bytesToLong(array, 2, 3);
            result.sensorZ = (int) ByteUtils.bytesToLong(array, 4, 5);
            ret = 0;
        }
        return ret;
    }


}
