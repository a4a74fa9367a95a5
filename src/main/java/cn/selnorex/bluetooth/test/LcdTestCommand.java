/*
 * Builds the 0xFE/0x71 LCD test command with the single type byte as payload, logging the request
 * before the length and content are stored.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：LCD测试
 */
public class LcdTestCommand extends BaseCommand {

    /**
     * @param callback
     * @param len    数据长度
     * @param type   type 0h :*段码测试  11h – 两红一蓝
     */
    public LcdTestCommand(IBluetoothResultCallback callback, int len, byte type) {
        super(callback, (byte) 0xFE, (byte) 0x71);
        // The length header is encoded from len alone, independent of the one-byte payload built
        // next.
        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] bytes = {type};
        Logger.log(TAG, "LCD测试");
        super.setContentLen(lengthBytes);
        super.setContent(bytes);
    }

}
