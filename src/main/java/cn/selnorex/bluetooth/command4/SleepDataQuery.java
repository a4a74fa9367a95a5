/*
 * Requests sleep records, command 0x51 with a one-byte body, and collects each 0x11 packet as a
 * SleepBT in bluetoothVar.sleepBTDataList. Any other packet type is handed to parseCommon, which
 * handles the closing confirmation.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.SleepBT;

import java.util.LinkedList;

/**
 * 获取睡眠数据: 每条记录一个 0x11 数据包 (时间 4, 类型 1), 最后确认包结束
 */
public class SleepDataQuery extends BaseCommand
{
    /**
     * True until the first packet is parsed, so the list is cleared once per command object and
     * never between records of the same download.
     */
    private boolean needsClear = true;

    public SleepDataQuery(IBluetoothResultCallback result)
    {
        super(result, (byte) 0x51);
        // The body is the single byte 1, and setResponseNotOnePacket lets more than one reply
        // packet reach parseResponse.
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
        // Clearing happens before the packet type is checked, so even a first packet that is not
        // 0x11 empties the previous list.
        if (needsClear || bluetoothVar.sleepBTDataList == null)
        {
            bluetoothVar.sleepBTDataList = new LinkedList<>();
            needsClear = false;
        }
        if (contentType != 0x11)
        {
            // parseCommon receives 0x51 so that it can match a non-record packet against this
            // command.
            return parseCommon(contentType, content, (byte) 0x51);
        }
        // A record needs 5 bytes, four for the timestamp and one for the type, or -1 is returned.
        if (length < 5)
        {
            return -1;
        }
        long timeStamp = ByteUtils.bytesToLong(content, 0, 3);
        int type = content[4] & 0xFF;
        // Records carry no index of their own, so they are numbered by arrival: the first is 1,
        // the second 2, and so on.
        bluetoothVar.sleepBTDataList.add(new SleepBT(bluetoothVar.sleepBTDataList.size() + 1, type, timeStamp));
        // Returns 6 after each stored record.
        return 6;
    }
}
