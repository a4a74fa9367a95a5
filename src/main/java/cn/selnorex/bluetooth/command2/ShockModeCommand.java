/*
 * Queries and sets the vibration mode for each alert type and copies the reply into separate
 * deviceSettings fields. Queries send 0x70 with a paramsType body, and sets send 0x71 with a
 * two-byte type/mode pair. Replies come in a short form of 8 bytes or a long form of at least 11
 * bytes.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置震动模式 (防丢, 来电, 未接, 短信, 社交, 邮件, 日程...)
 */
public class ShockModeCommand extends BaseCommand {

    public ShockModeCommand(IBluetoothResultCallback callback, int dataLength, int paramsType) {
        super(callback, (byte) 0x0A, (byte) 0x70);
        // The header carries dataLength in two bytes, and paramsType is encoded into a body of
        // dataLength bytes.
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 设置: 类型 no 的震动方式 yes
     */
    public ShockModeCommand(IBluetoothResultCallback callback, int dataLength, byte no, byte yes) {
        // The body is always the two bytes no then yes, regardless of the dataLength in the
        // header.
        super(callback, (byte) 0x0A, (byte) 0x71);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(new byte[]{no, yes});
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        // Returns -4 without a settings object; replies shorter than 8 bytes return -1 and change
        // no field.
        if (deviceSettings == null) return -4;
        int result = -1;
        // Same layout as the 0x0A record of ProtocolCodec: byte 1 is skipped.
        if (dataLength >= 8) {
            // Byte 0 and bytes 2 to 7 fill seven fields, and byte 1 is never read.
            deviceSettings.antiShock = dataBytes[0];
            deviceSettings.callShock = dataBytes[2];
            deviceSettings.missCallShock = dataBytes[3];
            deviceSettings.smsShock = dataBytes[4];
            deviceSettings.socialShock = dataBytes[5];
            deviceSettings.emailShock = dataBytes[6];
            deviceSettings.calendarShock = dataBytes[7];
            // Only replies of 11 bytes or more update the clock, sedentary and low-power fields.
            // An 8 to 10 byte reply leaves their earlier values in place.
            if (dataLength >= 11) {
                deviceSettings.clockShock = dataBytes[8];
                deviceSettings.sedentaryShock = dataBytes[9];
                deviceSettings.lowPowerShock = dataBytes[10];
            }
            result = 0;
        }
        return result;
    }
}
