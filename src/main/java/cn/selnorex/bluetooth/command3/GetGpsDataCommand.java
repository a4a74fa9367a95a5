/*
 * Downloads GPS records one reply at a time under command byte 0x6B and appends each one to the
 * shared info.gpsBTLinkedList. The caller passes the starting index and the expected number of
 * records, and parseResponse is called once for each reply. Its return code tells the caller
 * whether to keep waiting (3), stop (0), or fetch again after the list has been cleared (5). It
 * returns -1 for an empty reply and -4 when info is null.
 */
package cn.selnorex.bluetooth.command3;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;

import java.util.LinkedList;

/**
 * Summary : 获取GPS数据命令
 */

public class GetGpsDataCommand extends BaseCommand {
    /**
     * This value is checked against both the list size and each record's index to detect the final
     * reply.
     */
    private int expectedCount;
    /**
     * 查询
     * @param length payload 读取个数
     * @param index 索引数
     * @param expectedCount 预期条数
     */
    public GetGpsDataCommand(IBluetoothResultCallback callback, int length, int index, int expectedCount) {
        super(callback, (byte) 0x6B, (byte) 0x70);
        byte[] lengthByte = ByteUtils.intToBytesLength(length, 2);
        byte[] cmdPayload = ByteUtils.intToBytesLength(index, length);
        this.expectedCount = expectedCount;
        super.setHeader(lengthByte);
        super.setPayload(cmdPayload);
    }

    @Override
    public int parseResponse(int len, byte[] payload) {
        if (info == null) {
            return -4;
        }
        int result = -1;
        if (len > 0) {
            // Reply layout: byte 0 is the type, bytes 1–2 the index, bytes 3–6 the timestamp, byte
            // 7 the flags, bytes 8–11 the latitude and bytes 12–15 the longitude, all inclusive
            // ranges.
            int typeFilter = payload[0] & 0xFF;
            int index = (int) ByteUtils.bytesToLong(payload, 1, 2);
            long timestamp = ByteUtils.bytesToLong(payload, 3, 6);
            // Bit 0 of the flag byte is the button status and bit 1 the packet status; a flag byte
            // of 0x03 sets both.
            boolean buttonStatus = (payload[7] & 0x01) > 0;
            boolean packetStatus = ((1<<1) & payload[7]) > 0;
            long latitude = ByteUtils.bytesToLong(payload, 8, 11);
            long longitude = ByteUtils.bytesToLong(payload, 12, 15);
            // The coordinates are divided by one million, so a raw value of 1500000 becomes 1.5.
            double latitudeRes = latitude * 1.0/1000000;
            double longitudeRes = longitude * 1.0/1000000;
            int altitude = 0;//海拔
            // Altitude (bytes 16–19) and speed (bytes 20–21) are read only when len goes past
            // their start offset; otherwise they stay 0.
            if (len > 16) {
                altitude = (int) ByteUtils.bytesToLong(payload, 16, 19);
            }
            int speed = 0;//速度
            if (len > 20) {
                speed = (int) ByteUtils.bytesToLong(payload, 20, 21);
            }
            GPSBT gpsBT = new GPSBT(typeFilter, index, timestamp, buttonStatus, packetStatus,
                    latitudeRes, longitudeRes, altitude, speed);
            Logger.log("GetGPSData", gpsBT.toString());
            // A type-0 record with index 1 begins a new download, so records kept from an earlier
            // run are dropped before it is added.
            if (typeFilter == 0 && index == 1 && info.gpsBTLinkedList != null) {
                info.gpsBTLinkedList.clear();
            }
            // A missing list is created here, and an empty one is replaced with a fresh list.
            if (info.gpsBTLinkedList == null || info.gpsBTLinkedList.size() == 0) {
                info.gpsBTLinkedList = new LinkedList<GPSBT>();
            }
            info.gpsBTLinkedList.add(gpsBT);
            // Returns 0 once the list holds expectedCount records, 5 when the last index arrives
            // with records missing or stale (the list is cleared to fetch again). Otherwise it
            // returns 3, meaning more records follow.
            if(info.gpsBTLinkedList.size() == expectedCount) {
                Logger.log("GetGPSData", "获取完所有GPS数据!!!");
                result = 0;
            } else if (index == expectedCount) {
                info.gpsBTLinkedList.clear();
                result = 5;
            } else {
                // 还有数据未获取
                result = 3;
            }
        }
        return result;
    }
}
