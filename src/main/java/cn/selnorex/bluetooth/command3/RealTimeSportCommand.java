/*
 * Fetches stored timed-workout records one index at a time under command byte 0x67 and collects
 * them in deviceData.realTimeSportBTDataList. Each command carries the index to request and the
 * expected total. parseResponse decodes one record and appends it to the list. It returns 3 while
 * more records are due and 0 once the list holds totalCount entries. When the last index arrives
 * with entries missing, it clears the list and returns 5. The reset on index 1 and the loss check
 * on index totalCount both assume that indexes arrive in ascending order starting from 1.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;

import java.util.LinkedList;

/**
 * 功能：查询计时运动数据。
 */
public class RealTimeSportCommand extends BaseCommand
{
    /** 需要获取的计时运动次数(应等于计时运动总数) */
    int totalCount;

    /**
     * @param length 内容长度
     * @param index 需要获取的计时运动的索引值
     * @param totalCount 需要获取的计时运动次数(应等于计时个数)
     */
    public RealTimeSportCommand(IBluetoothResultCallback cb, int length, int index, int totalCount)
    {
        super(cb, (byte) 0x67, (byte) 0x70);

        // The first argument sets the two-byte length field and also the byte width of the index
        // content, so index is encoded in length bytes.
        byte[] lengthBytes = ByteUtils.intToBytesLength(length, 2);
        byte[] contentBytes = ByteUtils.intToBytesLength(index, length);

        super.setLengthBytes(lengthBytes);
        super.setContentBytes(contentBytes);

        this.totalCount = totalCount;
    }

    // 解析计时运动数据
    @Override
    public int parseResponse(int length, byte[] response)
    {
        if (deviceData == null)
        {
            return -4;
        }

        int ret = -1;

        Logger.log(tag, "\u67e5\u8be2\u8fd4\u56de : \u8ba1\u65f6\u8fd0\u52a8\u6570\u636e len:" + length);

        // Two layouts are accepted: exactly 23 bytes with a one-byte heart rate, or at least 30
        // bytes with a four-byte heart rate and an end time. Lengths 24 to 29, or a buffer shorter
        // than length, return -1.
        if ((length == 23 || length >= 30) && response != null && response.length >= length)
        {
            // 计时运动数据索引
            int index = (int) ByteUtils.bytesToLong(response, 0, 1);
            // 开始时间
            long startTime = ByteUtils.bytesToLong(response, 2, 5);

            // 步数
            int step = (int) ByteUtils.bytesToLong(response, 6, 9);
            // 卡路里
            int kcal = (int) ByteUtils.bytesToLong(response, 10, 13);
            // 距离
            int distance = (int) ByteUtils.bytesToLong(response, 14, 17);
            // 计时运动时间
            int sortMinute = (int) ByteUtils.bytesToLong(response, 18, 21);
            // 心率
            int heartRateValue;

            // 结束时间
            long endTime;
            // 长度大于23时，数据包含4字节心率和结束时间
            if (length > 23)
            {
                heartRateValue = (int) ByteUtils.bytesToLong(response, 22, 25);
                endTime = (int) ByteUtils.bytesToLong(response, 26, 29);
            }
            // 否则只有1字节心率，根据开始时间+运动时间计算出结束时间
            else
            {
                heartRateValue = (int) ByteUtils.bytesToLong(response, 22, 22);
                // When the reply has no end time, it is rebuilt by converting the minutes to
                // seconds; for example, startTime 1000 and 30 minutes give 2800.
                endTime = startTime + sortMinute * 60;
            }

            Logger
                    .log(tag,
                            "\u67e5\u8be2\u8fd4\u56de : \u8ba1\u65f6\u8fd0\u52a8\u6570\u636e(\u7d22\u5f15\u503c:"
                                    + index
                                    + " \u5f00\u59cb\u65f6\u95f4("
                                    + startTime + "):"
                                    + ByteUtils.formatTimestamp(startTime, true) + " \u6b65\u6570: " + step
                                    + "\u6b65 \u5361\u8def\u91cc: " + kcal + "\u5361 \u8ddd\u79bb: "
                                    + distance + "\u7c73 \u8fd0\u52a8\u5206\u949f: " + sortMinute
                                    + "\u5206\u949f \u5fc3\u7387: " + heartRateValue);

            // A fresh list is started on index 1, or when no list exists yet or it is empty, so a
            // new fetch drops any records left over from an earlier one.
            if (null == deviceData.realTimeSportBTDataList || deviceData.realTimeSportBTDataList.size() == 0 || index == 1)
            {
                deviceData.realTimeSportBTDataList = new LinkedList<RealTimeSportBT>();
            }

            RealTimeSportBT data = new RealTimeSportBT(index, startTime, step, kcal, distance, sortMinute,
                    heartRateValue, endTime, 2);
            deviceData.realTimeSportBTDataList.add(data);

            ret = 3;
            //获取完所有的运动数据返回完成状态
            if (deviceData.realTimeSportBTDataList.size() == totalCount)
            {
                Logger.log(tag, "\u83b7\u53d6\u5b8c\u6240\u6709\u8fd0\u52a8\u6570\u636e!!!");
                ret = 0;
            }
            else if (index == totalCount)
            {
                // On loss the partial realTimeSportBTDataList is cleared, to be fetched again.
                if (deviceData.realTimeSportBTDataList != null)
                {
                    //有数据丢失，清除接收数据集合
                    deviceData.realTimeSportBTDataList.clear();
                }
                Logger.log(tag, "\u6709\u8fd0\u52a8\u6570\u636e\u4e22\u5931\uff0c\u9700\u8981\u91cd\u65b0\u83b7\u53d6!!!");
                ret = 5;
            }
        }

        // -1 is returned for rejected lengths, and 3 while the list is short of totalCount and the
        // index is not the last one.
        Logger.log("GetRealTimeSportData", "return ret = " + ret);
        return ret;
    }
}
