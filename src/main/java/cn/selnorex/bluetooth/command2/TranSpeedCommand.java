/*
 * Builds a set-only request, marked 0x71, that sends one transfer speed byte; it has no reply
 * parsing of its own.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 设置传输速度
 */
public class TranSpeedCommand extends BaseCommand {

    public TranSpeedCommand(IBluetoothResultCallback callback, int dataLength, byte speed) {
        super(callback, (byte) 0x16, (byte) 0x71);
        // dataLength only fills the two-byte header, and the body is always the single speed byte.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{speed});
    }
}
