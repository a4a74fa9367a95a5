/*
 * Builds the snooze time query and set requests and stores the single reply byte, read as
 * unsigned, in deviceSettings.snoozeTime. The query form uses 0x70 and the set form uses 0x71.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置贪睡时间
 */
public class SnoozeTimeCommand extends BaseCommand {

    public SnoozeTimeCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x14, (byte) 0x70);
        // The header encodes dataLength in two bytes, and the body encodes paramsType in
        // dataLength bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    public SnoozeTimeCommand(IBluetoothResultCallback callback, int dataLength, byte value) {
        // The set body is one byte no matter what dataLength the header reports.
        super(callback, (byte) 0x14, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{value});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Gives -4 when deviceSettings is null, and -1 unless exactly one byte came back.
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength == 1) {
            // An unsigned read, so a raw 0x0A is stored as 10 and 0xF0 as 240.
            deviceSettings.snoozeTime = dataBytes[0] & 0xff;
            Logger.log(TAG, "snoozeTime : " + deviceSettings.snoozeTime);
            result = 0;
        }
        return result;
    }
}
