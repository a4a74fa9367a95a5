/*
 * Builds a key 0xd5, tag 0x71 command whose len-byte content holds dataType, three id bytes, then
 * data from offset 4, with any remaining bytes left zero. It sets the send count limit to one and
 * overrides no response parsing.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 心率校准
 */

public class FourByteCommand extends BaseCommand {
    /**
     * len must be at least 4 + data.length, or the copy throws; len also fills the two-byte length
     * field.
     */
    public FourByteCommand(IBluetoothResultCallback callback, int len, byte dataType, byte id0, byte id1, byte id2, byte[] data) {
        super(callback, (byte) 0xd5, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contents = new byte[len];

        contents[0] = dataType;
        contents[1] = id0;
        contents[2] = id1;
        contents[3] = id2;

        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, contents, 4, data.length);
        }

        super.setMaxSendCount(1);
        super.setLength(lengthBytes);
        super.setContent(contents);
    }
}
