/*
 * Downloads heart rate records one per reply packet into deviceData.heartRateBTDataList, starting
 * from a given index, until totalCount records are held. Each record is 7 bytes: index, timestamp
 * and a one-byte heart rate.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.HeartRateBT;

import java.util.LinkedList;

/**
 * 功能：查询心率数据 (索引 2, 时间 4, 心率 1)。
 */
public class HeartRateDataCommand extends BaseCommand
{
    /** 需要获取的数据条数 */
    int totalCount;

    /**
     * @param length 内容长度
     * @param index 开始的索引值
     * @param totalCount 需要获取的条数
     */
    public HeartRateDataCommand(IBluetoothResultCallback cb, int length, int index, int totalCount)
    {
        super(cb, (byte) 0x59, (byte) 0x70);
        super.setLengthBytes(ByteUtils.intToBytesLength(length, 2));
        super.setContentBytes(ByteUtils.intToBytesLength(index, length));
        // Lets parseResponse be called again for each further reply packet; totalCount is what
        // decides when that stops.
        super.setResponseNotOnePacket(true);
        this.totalCount = totalCount;
    }

    // 每包一条记录 (7 字节), 返回 3 表示还有数据, 0 表示已收齐
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }
        if (length == 0)
        {
            // An empty packet returns 1 before any list is touched.
            return 1;
        }
        // A packet shorter than one 7-byte record, or a buffer shorter than the stated length,
        // returns -1.
        if (length < 7 || response == null || response.length < length)
        {
            return -1;
        }
        // Bytes 0 to 1 hold the index, bytes 2 to 5 the timestamp, and byte 6 the heart rate read
        // as unsigned.
        int index = (int) ByteUtils.bytesToLong(response, 0, 1);
        long timeStamp = ByteUtils.bytesToLong(response, 2, 5);
        int avg = response[6] & 0xFF;
        // The list starts over when none exists or when the record with index 1 arrives. A
        // download from index 1 therefore discards earlier records, while one starting higher
        // appends to the existing list.
        if (deviceData.heartRateBTDataList == null || index == 1)
        {
            deviceData.heartRateBTDataList = new LinkedList<HeartRateBT>();
        }
        deviceData.heartRateBTDataList.add(new HeartRateBT(index, avg, timeStamp));
        Logger.log(tag, "HeartRateBT index:" + index + " time:" + timeStamp);
        // With totalCount 3, the first two records return 3 and the third returns 0. The size
        // includes any records kept from earlier downloads, and a totalCount of 0 or less ends at
        // the first record.
        return deviceData.heartRateBTDataList.size() >= totalCount ? 0 : 3;
    }
}
