/*
 * Builds goal command 0xA2 as five bytes: a goal code, then the value in four bytes from
 * ByteUtils.intToBytesLength. Replies are checked with parseCommon against 0xA2.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 目标设置(A2)
 */

public class DistanceGoalSetting extends BaseCommand {
    public DistanceGoalSetting(IBluetoothResultCallback result, int goalType, int distance) {
        super(result, (byte) 0xA2);
        // goalType 2 maps to code 2 and 3 maps to code 6. Any other value, including 1, falls back
        // to code 1.
        byte goal = (byte) 1;
        switch (goalType) {
            case 2:
                goal = (byte) 2;
                Logger.log("SetCaloriesDistanceGoal", "设置距离:" + distance);
                break;
            case 3:
                goal = (byte) 6;
                break;
        }
        byte[] sendData = new byte[5];
        byte[] distanceBytes = ByteUtils.intToBytesLength(distance, 4);
        sendData[0] = goal;
        // For example, goalType 3 with distance 5000 gives byte 6 followed by the four bytes of
        // 5000.
        System.arraycopy(distanceBytes, 0, sendData, 1, distanceBytes.length);
        setData(sendData);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content) {
        return parseCommon(contentType, content, (byte) 0xA2);
    }
}
