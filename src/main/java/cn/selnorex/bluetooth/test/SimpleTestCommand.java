/*
 * Builds the 0xFB/0x71 simple test command, carrying one selector byte that the doc lists as PPG,
 * ACC or Button.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：简单测试
 */

public class SimpleTestCommand extends BaseCommand {

    /**
     * @param callback
     * @param dataLen    数据长度
     * @param data0      0 : PPG
     *                   1 : ACC
     *                   2 : Button
     */

    public SimpleTestCommand(IBluetoothResultCallback callback, int dataLen, byte data0) {
        super(callback, (byte) 0xFB, (byte) 0x71);
        // The length header comes from dataLen, while the payload is data0 alone, with no other
        // bytes after it.
        byte[] len = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] bytes = {data0};
        super.setContentLen(len);
        super.setContent(bytes);
    }

}
