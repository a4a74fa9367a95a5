/*
 * Reads or writes the inactivity alert with command 0x43 and copies a decoded reply into the
 * callback object. The one-argument constructor sends nine zero bytes. The full constructor sends
 * a leading 1, six one-byte fields and a two-byte step. Type 29 replies carry the settings, and
 * other accepted replies go to parseCommon.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

public class InactivityAlertSetting extends BaseCommand {
    public InactivityAlertSetting(IBluetoothResultCallback result) {
        super(result, (byte) 0x43);
        setData(new byte[9]);
    }


    public InactivityAlertSetting(IBluetoothResultCallback result, int inactivityAlertSwitch, int inactivityAlertCycle, int inactivityAlertStartHour, int inactivityAlertStartMin, int inactivityAlertEndHour, int inactivityAlertEndMin, int inactivityAlertStep) {
        super(result, (byte) 0x43);
        byte[] sendData = new byte[9];
        // Byte 0 is fixed at 1 here. Switch and cycle travel in separate bytes, unlike the packed
        // byte 0 of a type 29 reply.
        sendData[0] = (byte) 1;
        sendData[1] = (byte) inactivityAlertSwitch;
        sendData[2] = (byte) inactivityAlertCycle;
        sendData[3] = (byte) inactivityAlertStartHour;
        sendData[4] = (byte) inactivityAlertStartMin;
        sendData[5] = (byte) inactivityAlertEndHour;
        sendData[6] = (byte) inactivityAlertEndMin;
        byte[] inactivityAlertStepByte = ByteUtils.intToBytesLength(inactivityAlertStep, 2);
        System.arraycopy(inactivityAlertStepByte, 0, sendData, 7, inactivityAlertStepByte.length);
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        if (result == null) {
            return -4;
        }
        // Because of short-circuiting, content[0] is tested only for content type 1. A reply
        // matching neither case returns 2.
        if ((contentType == 1 && content[0] == (byte) 0x43) || contentType == (byte) 29) {
            if (contentType == (byte) 29 && length >= 8) {
                // Bit 7 of byte 0 is the switch and the low seven bits are the cycle, so 0x85
                // reads as on with cycle 5.
                result.inactivityAlertSwitch = (content[0] & 0x80) > 0;
                result.inactivityAlertCycle = content[0] & 127;
                result.inactivityAlertInterval = content[1] & 255;
                result.inactivityAlertStartHour = content[2] & 255;
                result.inactivityAlertStartMin = content[3] & 255;
                result.inactivityAlertEndHour = content[4] & 255;
                result.inactivityAlertEndMin = content[5] & 255;
                result.inactivityAlertStep = (int) ByteUtils.bytesToLong(content, 6, 7);
                return 0;
            }
            // A type 29 reply shorter than 8 bytes is not decoded and goes to parseCommon.
            return parseCommon(contentType, content, (byte) 0x43);
        }
        return 2;
    }
}
