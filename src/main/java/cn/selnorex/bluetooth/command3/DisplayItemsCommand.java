/*
 * Queries which items the device shows, under command byte 0x57 in read mode (0x70). The reply is
 * a run of 4-byte values, and parseResponse copies each one, by its position, into one of seven
 * display fields on info.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * Summary : 显示项目读取命令
 */

public class DisplayItemsCommand extends BaseCommand {

    /**
     * 查询
     * @param totalCount  payload 长度
     * @param type  查询参数
     */
    public DisplayItemsCommand(IBluetoothResultCallback callback, int totalCount, int type) {
        super(callback, (byte) 0x57, (byte) 0x70);
        byte[] lenByte = ByteUtils.intToBytesLength(totalCount, 2);
        // Unlike the other query commands here, type is always packed into one byte, whatever
        // totalCount is.
        byte[] data = ByteUtils.intToBytesLength(type, 1);
        super.setHeader(lenByte);
        super.setPayload(data);
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        // 每个显示项目占4个字节
        if (len > 0 && len % 4 == 0) {
            int length = len / 4;
            for (int i = 0; i < length; i++) {
                // Item i covers bytes 4i through 4i+3 inclusive; for example, i = 2 reads bytes 8
                // to 11.
                int displayCount = (int) ByteUtils.bytesToLong(payload, 4*i, 4*i+3);
                switch (i) {
                    case 0 ://日常步数
                        info.deviceDisplayStep = displayCount;
                        break;
                    case 1 ://日常卡路里
                        info.deviceDisplayCalorie = displayCount;
                        break;
                    case 2 ://日常里程
                        info.deviceDisplayDistance = displayCount;
                        break;
                    case 3 ://日常睡眠
                        info.deviceDisplaySleep = displayCount;
                        break;
                    case 4 ://日常活动时长
                        info.deviceDisplaySportTime = displayCount;
                        break;
                    case 5 ://心率
                        info.deviceDisplayHeartRate = displayCount;
                        break;
                    case 6 ://情绪疲劳度
                        info.deviceDisplayMood = displayCount;
                        break;
                    // Items after the seventh are decoded but dropped. A shorter reply, such as
                    // len 12, sets only the first three fields and leaves the rest as they were.
                    default:
                        break;
                }
            }
            // Success is reported whenever the length check passes, even if fewer than seven items
            // arrived.
            result = 0;
        }
        return result;
    }
}
