/*
 * Requests sport records, command 0x50 with a one-byte body, and collects each 0x11 packet as a
 * SportBT in bluetoothVar.sportBTDataList. Other packet types go to parseCommon, including the
 * final confirmation.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SportBT;

import java.util.LinkedList;

/**
 * 获取运动数据: 每条记录一个 0x11 数据包 (时间 4, 步数 4, 卡路里 4, 距离 4, 运动分钟 2), 最后确认包结束
 */
public class SportDataQuery extends BaseCommand
{
    /**
     * Set to false on the first parsed packet, so the list is reset once at the start of each
     * download and grows after that.
     */
    private boolean needsClear = true;

    public SportDataQuery(IBluetoothResultCallback result)
    {
        super(result, (byte) 0x50);
        // Body of the single byte 1, and replies may span several packets.
        setData(new byte[]{(byte) 1});
        setResponseNotOnePacket(true);
    }

    @Override
    public int parseResponse(int length, byte contentType, byte[] content)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        // The reset comes before the packet type check, so the earlier list is dropped even when
        // the first packet is not a record.
        if (needsClear || bluetoothVar.sportBTDataList == null)
        {
            bluetoothVar.sportBTDataList = new LinkedList<>();
            needsClear = false;
        }
        if (contentType != 0x11)
        {
            // Non-record packets are handled by parseCommon, which is told the command is 0x50.
            return parseCommon(contentType, content, (byte) 0x50);
        }
        // A record needs 18 bytes, or -1 is returned.
        if (length < 18)
        {
            return -1;
        }
        // Offsets: timestamp 0 to 3, steps 4 to 7, calories 8 to 11, distance 12 to 15, minutes 16
        // to 17.
        long timeStamp = ByteUtils.bytesToLong(content, 0, 3);
        int step = (int) ByteUtils.bytesToLong(content, 4, 7);
        int kcal = (int) ByteUtils.bytesToLong(content, 8, 11);
        int distance = (int) ByteUtils.bytesToLong(content, 12, 15);
        int sportTime = (int) ByteUtils.bytesToLong(content, 16, 17);
        // The index is the arrival position, list size plus one, starting at 1 for a fresh list.
        bluetoothVar.sportBTDataList.add(new SportBT(bluetoothVar.sportBTDataList.size() + 1, step, kcal, distance, sportTime, timeStamp));
        // Each stored record returns 6.
        return 6;
    }
}
