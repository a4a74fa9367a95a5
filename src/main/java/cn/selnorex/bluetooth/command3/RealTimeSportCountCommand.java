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
     * @param timeouth 命令长度
     * @param timeout 查询内容
     */
    public RealTimeSportCountCommand(IBluetoothResultCallback cb, int timeouth, int timeout)
    {
        super(cb, (byte) 0x66, (byte) 0x70);

        byte[] s1 = ByteUtils.intToBytesLength(timeouth, 2);
        // timeouth is both the length field and the width in bytes of the timeout content.
        byte[] s2 = ByteUtils.intToBytesLength(timeout, timeouth);

        super.setLengthBytes(s1);
        super.setContentBytes(s2);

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
        // The count comes in exactly two bytes, so at most 65535 can be reported; other lengths
        // return -1.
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
