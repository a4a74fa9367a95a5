/*
 * Builds a key 0x01, tag 0x81 command whose two content bytes carry another command's key and tag.
 * It has no callback, is sent once and does not wait for a reply.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;

/**
 * 校准dfu时 断开连接
 */

public class TwoByteCommand extends BaseCommand {
    public TwoByteCommand(byte key, byte tag) {
        super(null, (byte) 0x01, (byte) 0x81);

        byte[] contents = new byte[2];
        contents[0] = key;
        contents[1] = tag;

        super.setWaitResponse(false);
        super.setMaxSendCount(1);
        // The fixed length bytes put 2 in the first byte, matching the two content bytes.
        super.setLength(new byte[]{0x02, 0x00});
        super.setContent(contents);
    }
}
