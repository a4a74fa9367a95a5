/*
 * Asks the device how many timed-workout records it holds (command byte 0x66, query 0x70) and
 * stores the two-byte count from the reply in deviceData.realTimeSportCount.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询计时运动个数
 */
public class RealTimeSportCountCommand extends BaseCommand
{
    /**
     * 查询计时运动个数
     *
     * @param length 命令长度
     * @param paramsType 查询内容
     */
    public RealTimeSportCountCommand(IBluetoothResultCallback cb, int length, int paramsType)
    {
        super(cb, (byte) 0x66, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);
        // paramsType fills length bytes, the same number of bytes that the two-byte length field
        // declares.
        byte[] contentBytes = ByteUtils.intToBytesLength(paramsType, length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

    }

    // 解析计时运动个数
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }

        int ret = -1;
        // -4 means there is no deviceData; a reply of any length other than exactly two bytes
        // gives -1 and leaves the stored count unchanged.
        if (length == 2)
        {
            // NO. 1-2字节 表示计时运动个数
            int realTimeSportCount = (int) ByteUtils.bytesToLong(response, 0, 1);

            deviceData.realTimeSportCount = realTimeSportCount;

            ret = 0;
        }
        return ret;
    }
}
