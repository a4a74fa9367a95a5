/*
 * Queries or sets an event time interval under key 0x19. The set form sends a type byte and an
 * interval byte, and a two-byte reply updates eventTimeType and eventTimeInterval in
 * deviceSettings.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置事件时间间隔
 */
public class EventTimeIntervalCommand extends BaseCommand {

    public EventTimeIntervalCommand(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x19, (byte) 0x70);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        // Query form: the payload is produced from type and dataLength by
        // ByteUtils.intToBytesLength.
        super.setData(ByteUtils.intToBytesLength(type, dataLength));
    }

    public EventTimeIntervalCommand(IBluetoothResultCallback callback, int dataLength, byte type, byte interval) {
        super(callback, (byte) 0x19, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{type, interval});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        // Any length other than 2 returns -1 and leaves deviceSettings unchanged. Both bytes are
        // read unsigned, so 0xF0 becomes 240.
        if (dataLength == 2) {
            deviceSettings.eventTimeType = dataBytes[0] & 0xFF;
            deviceSettings.eventTimeInterval = dataBytes[1] & 0xFF;
            result = 0;
        }
        return result;
    }
}
