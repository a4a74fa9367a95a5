/*
 * Builds a key 0xe4, tag 0x71 command whose content is data0, data1 and data2 laid end to end in a
 * len-byte array.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * KEY： 0xe4
 * TAG： 0x71
 */

public class ThreePartDataCommand extends BaseCommand {
    public ThreePartDataCommand(IBluetoothResultCallback callback, int len, byte[] data0, byte[] data1, byte[] data2) {
        super(callback, (byte) 0xe4, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contents = new byte[len];

        // All three arrays must be non-null and len at least their combined size. With sizes 2, 3
        // and 1, data1 starts at offset 2, data2 at offset 5, and bytes from 6 on stay zero.
        System.arraycopy(data0, 0, contents, 0, data0.length);
        System.arraycopy(data1, 0, contents, data0.length, data1.length);
        System.arraycopy(data2, 0, contents, data0.length + data1.length, data2.length);

        super.setLength(lengthBytes);
        super.setContent(contents);
    }
}
