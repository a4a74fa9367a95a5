/*
 * Builds a key 0xe3 pass-through command that carries data as its content, and stores the reply
 * bytes in bluetoothVar.transparentData.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 透传命令
 */

public class TransparentDataCommand extends BaseCommand {
    public TransparentDataCommand(IBluetoothResultCallback callback, int len, byte[] data, boolean isLast) {
        super(callback, (byte) 0xe3, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(len, 2));
        super.setContent(data);

        // The tag stays 0x70 for the last chunk and becomes 0x71 for each earlier one, so a
        // multi-chunk send marks its end by tag.
        if (!isLast) {
            super.setTag((byte) 0x71);
        }
    }

    @Override
    public int parseResponse(int len, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }

        int ret = -1;

        if (len > 0) {
            //透传数据
            bluetoothVar.transparentData = data;
            ret = 0;
        }

        return ret;
    }
}
