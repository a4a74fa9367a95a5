/*
 * Builds the single set request, marked 0x71, that sends one byte to restore factory settings; it
 * has no reply parsing of its own.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 恢复出厂设置
 */
public class RestoreFactoryCommand extends BaseCommand {

    public RestoreFactoryCommand(IBluetoothResultCallback callback, int dataLength, byte value) {
        super(callback, (byte) 0x10, (byte) 0x71);
        // The header states dataLength in two bytes, while the body is always just the one byte
        // value.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{value});
    }
}
