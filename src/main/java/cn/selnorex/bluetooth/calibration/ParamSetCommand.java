/*
 * Builds a key 0xba, tag 0x71 command with a fixed layout. Bytes 0-1 hold goal and bytes 2-3 hold
 * longStride; shortStride, accuracy and theme take one byte each. len must be at least 7, and
 * bytes past index 6 stay zero.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 步数校准命令
 */

public class ParamSetCommand extends BaseCommand {
    public ParamSetCommand(IBluetoothResultCallback callback, int len, int goal, int longStride, int shortStride, int accuracy, int theme) {
        super(callback, (byte) 0xba, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(len, 2);
        byte[] contents = new byte[len];

        //目标步数
        byte[] valueBytes = ByteUtils.intToBytesLength(goal, 2);
        // The single-byte fields below keep only the low 8 bits of their int, so a theme of 300 is
        // sent as 44.
        System.arraycopy(valueBytes, 0, contents, 0, 2);

        valueBytes = ByteUtils.intToBytesLength(longStride, 2);
        System.arraycopy(valueBytes, 0, contents, 2, 2);

        //每个活动的步幅
        contents[4] = (byte) shortStride;
        //精度
        contents[5] = (byte) accuracy;
        //主题
        contents[6] = (byte) theme;

        super.setLength(lengthBytes);
        super.setContent(contents);
    }
}
