/*
 * Packs a rule byte followed by the caller's bytes into a dataLen-byte payload for the 0x73/0x71
 * command, then stores the two-byte encoded length and the payload.
 */
package cn.selnorex.bluetooth.setting;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：ID1为0x73的设置
 */
public class ByteArrayCommand extends BaseCommand {

    /**
     *  心率检测规则
     * @param callback
     * @param dataLen        数据长度
     * @param rateRule       规则
     * @param bt2            写在rateRule之后的数据
     * */
    public ByteArrayCommand(IBluetoothResultCallback callback, int dataLen, byte rateRule, byte[] bt2) {
        super(callback, (byte) 0x73, (byte) 0x71);
        byte[] tempLen = ByteUtils.intToBytesLength(dataLen, 2);
        byte[] data = new byte[dataLen];
        data[0] = rateRule;
        // Bytes after 1 + bt2.length stay zero; a dataLen below bt2.length + 1 makes arraycopy
        // throw IndexOutOfBoundsException.
        System.arraycopy(bt2, 0, data, 1, bt2.length);
        super.setContentLen(tempLen);
        super.setContent(data);
    }

}
