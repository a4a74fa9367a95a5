/*
 * Downloads mood and fatigue records one reply at a time under command byte 0x5F and collects them
 * in the shared info.moodBTDataList. parseResponse is called once per reply. It returns 3 while
 * more records are due, 0 once expectedCount records are held, and 5 after clearing the list when
 * the last index arrives with records missing. It returns -1 for an empty reply and -4 when info
 * is null.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;

import java.util.LinkedList;

/**
 * Summary : 获取情绪疲劳度数据命令
 */

public class GetMoodDataCommand extends BaseCommand {
    /**
     * This value is checked against both the list size and each record's index to detect
     * completion or loss.
     */
    private int expectedCount;
    /**
     * 查询
     * @param length payload 读取个数
     * @param index 索引值
     * @param expectedCount 预期条数
     */
    public GetMoodDataCommand(IBluetoothResultCallback callback, int length, int index, int expectedCount) {
        super(callback, (byte) 0x5F, (byte) 0x70);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        // The starting index is packed into length bytes, matching the two-byte header.
        byte[] moodIndex = ByteUtils.intToBytesLength(index, length);
        this.expectedCount = expectedCount;
        super.setHeader(lengthByte);
        super.setPayload(moodIndex);

        Logger.log(TAG, "查询 : 共" + expectedCount + "条情绪疲劳度,准备获取...");
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        if (len > 0) {
            // Reply layout: bytes 0–1 are the index, bytes 2–5 the timestamp, bytes 6–7 fatigue
            // and bytes 8–9 mood, all inclusive ranges.
            int index = (int) ByteUtils.bytesToLong(payload, 0, 1);
            long timeStamp = ByteUtils.bytesToLong(payload, 2, 5);
            int fatigue = (int) ByteUtils.bytesToLong(payload, 6, 7);
            int mood = (int) ByteUtils.bytesToLong(payload, 8, 9);

            Logger.log(TAG, "查询返回 : 情绪疲劳度(索引值:" + index + " 时间("
                    + timeStamp + "):"
                    + ByteUtils.formatTimestamp(timeStamp, true) + "\n "
                    + "疲劳度:" + fatigue + " 情绪值:" + mood + ",len: " + len);
            // Index 1 always starts a fresh list, so records left from an earlier fetch are
            // discarded.
            if (info.moodBTDataList == null || info.moodBTDataList.size() == 0 || index == 1) {
                info.moodBTDataList = new LinkedList<MoodBT>();
            }
            info.moodBTDataList.add(new MoodBT(index, fatigue, mood, timeStamp));
            // 还有数据未获取
            result = 3;
            // For example, with expectedCount 3 and indices 1, 2 and 3 arriving, the size reaches
            // 3 and the call returns 0. If index 2 is lost, index 3 arrives with the size at 2,
            // the list is cleared and the call returns 5.
            if (info.moodBTDataList.size() == expectedCount) {
                Logger.log(TAG, "获取完所有情绪疲劳度!!!");
                result = 0;
            } else if (index ==expectedCount) {
                if (info.moodBTDataList != null) {
                    info.moodBTDataList.clear();
                }
                Logger.log(TAG, "有情绪疲劳度丢失，需要重新获取!!!");
                // 数据丢失,需要重新获取
                result = 5;
            }
        }
        return result;
    }
}
