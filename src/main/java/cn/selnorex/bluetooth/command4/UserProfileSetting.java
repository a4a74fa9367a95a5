/*
 * Builds command 0x0C with an eight-byte profile: sex, a two-byte birth year, two fixed bytes,
 * height and a two-byte weight. PersonalInfoRequest reads the same positions back and divides the
 * weight bytes by 100.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

import java.util.Calendar;

/**
 * 个人信息设置
 */

public class UserProfileSetting extends BaseCommand {
    public UserProfileSetting(IBluetoothResultCallback result, int sex, int age, int height, int weight) {
        super(result, (byte) 0x0C);
        byte[] sendData = new byte[8];
        sendData[0] = (byte) sex;
        // The age is turned into a birth year, e.g. 34 in 2024 becomes 1990.
        byte[] birthYearBytes = ByteUtils.intToBytesLength(Calendar.getInstance().get(Calendar.YEAR) - age, 2);
        System.arraycopy(birthYearBytes, 0, sendData, 1, birthYearBytes.length);
        // Bytes 3 and 4 are always 1, whatever the arguments.
        sendData[3] = (byte) 1;
        sendData[4] = (byte) 1;
        // Height is one byte, so values above 255 wrap, e.g. 260 becomes 4.
        sendData[5] = (byte) height;

        byte[] weightBytes = ByteUtils.intToBytesLength(weight, 2);
        System.arraycopy(weightBytes, 0, sendData, 6, weightBytes.length);
        setData(sendData);
    }


    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x0C);
    }
}
