/*
 * Builds a set-mode frame (0x71) under command byte 0x53 that deletes the sport data held on the
 * device. The pwd value is packed into length bytes as the payload, behind a two-byte header
 * holding length. The class does not override parseResponse, so the base class handles the reply.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;

/**
 * Summary : 删除设备中的运动数据命令
 */

public class DeleteSportDataCommand extends BaseCommand {

    /**
     * 修改
     * @param length payload 读取个数
     * @param pwd  密码
     */
    public DeleteSportDataCommand(IBluetoothResultCallback callback, int length, int pwd) {
        super(callback, (byte) 0x53, (byte) 0x71);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        // The payload width follows length, so the header value and the payload size match.
        byte[] mTypeByte = ByteUtils.intToBytesLength(pwd, length);
        super.setHeader(lengthByte);
        super.setPayload(mTypeByte);

        Logger.log(TAG, "修改 : 准备删除设备中的运动数据...");
    }
}
