/*
 * Builds a set-mode frame (0x71) under command byte 0x68 that deletes one kind of stored data. The
 * index of that kind is packed into length bytes as the payload, behind a two-byte length header.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * Summary : 蓝牙删除存储数据命令
 */

public class DeleteTypedDataCommand extends BaseCommand {

    /**
     * 修改
     * @param length payload 读取个数
     * @param type  存储于设备的某类数据的索引值
     */
    public DeleteTypedDataCommand(IBluetoothResultCallback callback, int length, int type) {
        super(callback, (byte) 0x68, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        // The payload width follows length, so the header value and the payload size match.
        byte[] mTypeByte = ByteUtils.intToBytesLength(type, length);
        super.setHeader(lengthByte);
        super.setPayload(mTypeByte);
    }
}
