/*
 * Builds the 0xFA/0x71 vibration test command: one type byte as payload, with a log entry written
 * before the length and content are stored.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：震动测试
 */
public class VibrationTestCommand extends BaseCommand {

    /**
     * @param callback
     * @param dataLen    数据长度
     * @param type       type  00000000 : 震动马达
     */
    public VibrationTestCommand(IBluetoothResultCallback callback, int dataLen, byte type) {
        super(callback, (byte) 0xFA, (byte) 0x71);
        // The header is encoded from dataLen, whatever the single-byte payload's actual size.
        byte[] len = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] bytes = {type};
        Logger.log(TAG, "震动测试");
        super.setContentLen(len);
        super.setContent(bytes);
    }
}
