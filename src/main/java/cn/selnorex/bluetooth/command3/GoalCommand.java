/*
 * Queries and sets the activity goals and stores them on deviceData as value/flag pairs. Each goal
 * in a query reply takes three bytes: a two-byte value and a one-byte config. The goal type comes
 * from its position in the reply. The set form sends one goal as type, two value bytes and a flag.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 功能：查询与设置运动目标 (每项: 目标值 2 字节, 配置 1 字节)。
 */
public class GoalCommand extends BaseCommand
{
    public GoalCommand(IBluetoothResultCallback cb, int length, int index)
    {
        super(cb, (byte) 0x50, (byte) 0x70);
        // Two-byte length header, then index encoded in length bytes.
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        super.setContentBytes(ByteUtils.intToBytesLength(index, length));
    }

    /**
     * @param type  目标类型 (0 步数(百步), 1 卡路里, 2 距离, 3 睡眠, 4 运动时间)
     * @param value 目标值
     * @param flag  配置
     */
    public GoalCommand(IBluetoothResultCallback cb, int length, byte type, int value, byte flag)
    {
        super(cb, (byte) 0x50, (byte) 0x71);
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        // The value is encoded into exactly two bytes, and the body is always four bytes: type,
        // value byte 0, value byte 1, flag.
        byte[] v = ByteUtils.intToBytesLength(value, 2);
        super.setContentBytes(new byte[]{type, v[0], v[1], flag});
    }

    @Override
    public int parseResponse(int length, byte[] response)
    {
        // Returns -4 without a deviceData object, even for the reply to a set request.
        if (deviceData == null)
        {
            return -4;
        }
        // 设置的应答
        if (getTag() == (byte) 0x71)
        {
            // The reply to a set request carries no goals to read, so it returns 0 without looking
            // at the bytes.
            return 0;
        }
        // Each goal needs exactly 3 bytes, so zero or a length that is not a multiple of 3 gives
        // -1. Length 15 yields five goals, and length 6 yields only the step and calorie goals. A
        // sixth triple or later is read but matches no case.
        if (length <= 0 || length % 3 != 0)
        {
            return -1;
        }
        for (int i = 0; i < length / 3; i++)
        {
            int goal = (int) ByteUtils.bytesToLong(response, i * 3, i * 3 + 1);
            int config = response[i * 3 + 2] & 0xFF;
            switch (i)
            {
                case 0:
                    // Step goals arrive in hundreds of steps, so a raw value of 80 is stored as
                    // 8000.
                    deviceData.stepGoalsValue = goal * 100;
                    deviceData.stepGoalsFlag = config;
                    break;
                case 1:
                    deviceData.calorieGoalsValue = goal;
                    deviceData.calorieGoalsFlag = config;
                    break;
                case 2:
                    deviceData.distanceGoalsValue = goal;
                    deviceData.distanceGoalsFlag = config;
                    break;
                case 3:
                    deviceData.sleepGoalsValue = goal;
                    deviceData.sleepGoalsFlag = config;
                    break;
                case 4:
                    deviceData.sportTimeGoalsValue = goal;
                    deviceData.sportTimeGoalsFlag = config;
                    break;
            }
        }
        return 0;
    }
}
