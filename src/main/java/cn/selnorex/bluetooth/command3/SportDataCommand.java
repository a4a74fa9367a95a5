/*
 * Downloads sport records one per 20-byte reply packet into deviceData.sportBTDataList until
 * totalCount records are held. Each record carries an index, a timestamp, steps, calories,
 * distance and sport minutes at fixed offsets.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SportBT;

import java.util.LinkedList;

/**
 * 功能：查询运动数据 (索引 2, 时间 4, 步数 4, 卡路里 4, 距离 4, 运动分钟 2)。
 */
public class SportDataCommand extends BaseCommand
{
    /** 需要获取的数据条数 */
    int totalCount;

    /**
     * @param length 内容长度
     * @param index 开始的索引值
     * @param totalCount 需要获取的条数
     */
    public SportDataCommand(IBluetoothResultCallback cb, int length, int index, int totalCount)
    {
        super(cb, (byte) 0x52, (byte) 0x70);
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        super.setContentBytes(ByteUtils.intToBytesLength(index, length));
        // Further packets of the reply are passed to parseResponse, and the list size against
        // totalCount ends the download.
        super.setResponseNotOnePacket(true);
        this.totalCount = totalCount;
    }

    // 每包一条记录 (20 字节), 返回 3 表示还有数据, 0 表示已收齐
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }
        if (length == 0)
        {
            // An empty packet returns 1 before any parsing.
            return 1;
        }
        // Packets below 20 bytes, null buffers, and buffers shorter than length return -1.
        if (length < 20 || response == null || response.length < length)
        {
            return -1;
        }
        // Offsets: index 0 to 1, timestamp 2 to 5, steps 6 to 9, calories 10 to 13, distance 14 to
        // 17, minutes 18 to 19. The four-byte fields are cast to int, so values above
        // Integer.MAX_VALUE wrap negative.
        int index = (int) ByteUtils.bytesToLong(response, 0, 1);
        long timeStamp = ByteUtils.bytesToLong(response, 2, 5);
        int step = (int) ByteUtils.bytesToLong(response, 6, 9);
        int kcal = (int) ByteUtils.bytesToLong(response, 10, 13);
        int distance = (int) ByteUtils.bytesToLong(response, 14, 17);
        int sportTime = (int) ByteUtils.bytesToLong(response, 18, 19);
        // A null list, or the record with index 1, starts a new list, so a download from index 1
        // drops the sport records held before.
        if (deviceData.sportBTDataList == null || index == 1)
        {
            deviceData.sportBTDataList = new LinkedList<SportBT>();
        }
        deviceData.sportBTDataList.add(new SportBT(index, step, kcal, distance, sportTime, timeStamp));
        Logger.log(tag, "SportBT index:" + index + " time:" + timeStamp);
        // Returns 3 until totalCount records are in the list and 0 from then on. For example,
        // totalCount 5 gives 3, 3, 3, 3, 0.
        return deviceData.sportBTDataList.size() >= totalCount ? 0 : 3;
    }
}
