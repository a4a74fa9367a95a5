/*
 * Sends command 0x0D with one int as four bytes from ByteUtils.intToBytesLength. The reply is
 * checked by parseCommon against 0x0D, so the class does no parsing of its own.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置4个字节的命令
 */

public class IntValueSetting extends BaseCommand {
    public IntValueSetting(IBluetoothResultCallback result, int value) {
        super(result, (byte) 0x0D);
        setData(ByteUtils.intToBytesLength(value, 4));
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x0D);
    }
}
