/*
 * Builds a key 0xd0, tag 0x80 command with no callback, sent once without waiting for a reply. The
 * content is the type byte followed by data, so it holds data.length + 1 bytes, or only 1 when
 * data is null or empty. The len argument only fills the two-byte length field.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;

/**
 * 原始数据
 */

public class RawDataCommand extends BaseCommand {
    public RawDataCommand(int len, byte type, byte[] data) {
        super(null, (byte) 0xd0, (byte) 0x80);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        int dataLen = 0;
        if (data != null && data.length > 0) {
            dataLen = data.length;
        }

        byte[] contents = new byte[dataLen + 1];

        //标记
        contents[0] = type;

        //数据
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, contents, 1, data.length);
        }

        super.setWaitResponse(false);
        super.setMaxSendCount(1);
        super.setLength(lengthBytes);
        super.setContent(contents);
    }
}
