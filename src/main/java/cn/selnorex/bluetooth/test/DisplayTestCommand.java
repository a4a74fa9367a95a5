/*
 * Builds the 0xF7/0x70 display test command, whose payload is a single type byte.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：屏幕显示测试
 */

public class DisplayTestCommand extends BaseCommand {

    /**
     * @param callback
     * @param dataLen      ：数据长度
     * @param type         ：测试类型
     *                     0：待机界面(10%, 50%, 90%....)
     */
    public DisplayTestCommand(IBluetoothResultCallback callback, int dataLen, int type) {
        super(callback, (byte) 0xF7, (byte) 0x70);
        // The two-byte length comes from dataLen alone; the payload holds only the type cast to a
        // byte, so type 256 is sent as 0.
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = {(byte) type};
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
