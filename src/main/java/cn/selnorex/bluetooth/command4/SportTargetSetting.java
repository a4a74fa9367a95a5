/*
 * Builds an eight-byte sport target payload for command 0x12, and checks the reply with
 * parseCommon against 0x12.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 运动目标设置
 */

public class SportTargetSetting extends BaseCommand {
    public SportTargetSetting(IBluetoothResultCallback result, int sportTargetType, int sportTimeTarget, int sportDistanceTarget, int sportCaloriesTarget, int switchSetting, int extra) {
        super(result, (byte) 0x12);
        byte[] sendData = new byte[8];
        sendData[0] = (byte) sportTargetType;

        // Time target and extra each take two bytes from intToBytesLength, at indexes 1-2 and 6-7.
        byte[] sportTimeTargetBytes = ByteUtils.intToBytesLength(sportTimeTarget, 2);
        System.arraycopy(sportTimeTargetBytes, 0, sendData, 1, sportTimeTargetBytes.length);
        // Distance, calories and switch get one byte each, so only their low eight bits survive,
        // e.g. a distance of 300 is sent as 44.
        sendData[3] = (byte) sportDistanceTarget;
        sendData[4] = (byte) sportCaloriesTarget;
        sendData[5] = (byte) switchSetting;

        byte[] extraBytes = ByteUtils.intToBytesLength(extra, 2);
        System.arraycopy(extraBytes, 0, sendData, 6, extraBytes.length);
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0x12);
    }
}
