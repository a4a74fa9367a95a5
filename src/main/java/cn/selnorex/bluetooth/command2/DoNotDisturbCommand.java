/*
 * Queries or sets the do-not-disturb window under key 0x15. The set form sends the switch, start
 * hour, start minute, end hour and end minute, and a five-byte query reply is decoded back into
 * deviceSettings.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置免打扰
 */
public class DoNotDisturbCommand extends BaseCommand {

    public DoNotDisturbCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x15, (byte) 0x70);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    public DoNotDisturbCommand(IBluetoothResultCallback callback, int dataLength, byte isOpen, byte startHour, byte startMin, byte endHour, byte endMin) {
        super(callback, (byte) 0x15, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        // The payload is always these five bytes while the header length comes from dataLength, so
        // the two agree only when dataLength is 5.
        super.setData(new byte[]{isOpen, startHour, startMin, endHour, endMin});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength == 5) {
            // Only a first byte of exactly 1 turns the switch on. Times are read unsigned, e.g.
            // 0x17 becomes hour 23.
            deviceSettings.doNotDisturbSwitch = dataBytes[0] == 1;
            deviceSettings.doNotDisturbStartHour = dataBytes[1] & 0xFF;
            deviceSettings.doNotDisturbStartMin = dataBytes[2] & 0xFF;
            deviceSettings.doNotDisturbEndHour = dataBytes[3] & 0xFF;
            deviceSettings.doNotDisturbEndMin = dataBytes[4] & 0xFF;
            result = 0;
        }
        return result;
    }
}
