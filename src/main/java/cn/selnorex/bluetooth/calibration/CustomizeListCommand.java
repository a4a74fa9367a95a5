/*
 * Sends key 0xdb commands that set or read custom entries, and collects read replies in
 * bluetoothVar.customizeList. The tag 0x71 constructor writes an index byte, a count byte, two CRC
 * bytes and then the item bytes. The tag 0x70 constructor sends a command id plus optional item
 * bytes, records how many entries to expect in itemCount and empties the shared list. Each reply
 * handled by parseResponse adds one Customize entry. The result becomes 0 only when the list size
 * equals itemCount.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.Customize;

import java.util.LinkedList;

/**
 * 设置/获取自定义条目
 */

public class CustomizeListCommand extends BaseCommand {
    /**
     * 自定义条目数量
     */
    public int itemCount = 0;

    /**
     * content_len must cover the 4 header bytes plus items.length, and crcByte needs at least two
     * bytes; with null items the remaining bytes stay zero.
     */
    public CustomizeListCommand(IBluetoothResultCallback callback, int content_len, byte indexByte, byte count, byte[] crcByte, byte[] items) {
        super(callback, (byte) 0xdb, (byte) 0x71);

        byte[] len = ByteUtils.intToBytesLength(content_len, 2);
        byte[] contents = new byte[content_len];
        contents[0] = indexByte;
        contents[1] = count;//条目数
        contents[2] = crcByte[0];
        contents[3] = crcByte[1];

        if (items != null) {
            System.arraycopy(items, 0, contents, 4, items.length);
        }

        super.setLength(len);
        super.setContent(contents);
    }

    public CustomizeListCommand(IBluetoothResultCallback callback, int content_len, byte commandId, byte[] items, int itemCount) {
        super(callback, (byte) 0xdb, (byte) 0x70);
        byte[] len = ByteUtils.intToBytesLength(content_len, 2);
        byte[] contents = new byte[content_len];
        contents[0] = commandId;

        // parseResponse compares the list size against itemCount, so this must match the number of
        // replies expected for this read.
        this.itemCount = itemCount;

        //拉取自定义文字，清空前面集合数据
        if (bluetoothVar != null) {
            // Emptying the list here stops replies from an earlier read counting toward itemCount;
            // if bluetoothVar is still null at this point, nothing is cleared.
            if (bluetoothVar.customizeList == null) {
                bluetoothVar.customizeList = new LinkedList<>();
            }
            bluetoothVar.customizeList.clear();
        }

        // Items are copied only when there is an even number of bytes; otherwise the content holds
        // just the commandId followed by zeros.
        if (items != null && items.length > 0 && items.length % 2 == 0) {
            System.arraycopy(items, 0, contents, 1, items.length);
        }

        super.setLength(len);
        super.setContent(contents);
    }

    @Override
    public int parseResponse(int len, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }

        if (bluetoothVar.customizeList == null) {
            bluetoothVar.customizeList = new LinkedList<>();
        }

        int ret = -1;

        Logger.info(logTag, "len : " + len + " contents : " + ByteUtils.bytesToHexString(data));

        if (len > 0) {
            int index = data[0] & 0xff;
            // Reply layout: byte 0 is the entry index, bytes 1 and 2 are the CRC, and bytes from 3
            // onward are the text. For len 7 the text is bytes 3 to 6, decoded by
            // decodeUnicodeBytes; with len 3 or less the text stays empty.
            int crc = (int) ByteUtils.bytesToLong(data, 1, 2);

            String contents = "";

            if (len > 3) {
                byte[] substance = new byte[len - 3];
                System.arraycopy(data, 3, substance, 0, substance.length);
                contents = ByteUtils.decodeUnicodeBytes(substance);
            }

            //第一查数据，将原集合清空
            if (index == 1) {
                bluetoothVar.customizeList.clear();
            }

            // Entries are appended without checking for duplicate indexes, so a repeated reply
            // adds a second entry.
            bluetoothVar.customizeList.add(new Customize(index, crc, contents));
            Logger.info(logTag, "---index : " + index + " crc : " + crc + " 内容 : " + contents + " bluetoothVar.customizeList.size() : " + bluetoothVar.customizeList.size() + " curCount : " + itemCount);
            // Only exact equality gives 0. With itemCount 3 the first two replies return 3 and the
            // third returns 0; a fourth reply without a fresh index 1 returns 3 again.
            if (bluetoothVar.customizeList.size() == itemCount) {
                ret = 0;
            } else {
                ret = 3;
            }
        }

        return ret;
    }
}
