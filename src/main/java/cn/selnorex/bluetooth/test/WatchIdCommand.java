/*
 * Wraps the given watch ID between fixed leading and trailing bytes and sends it as the 0xFF/0x71
 * command.
 */
package cn.selnorex.bluetooth.test;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 描述：写WatchID，判断PAD和手机是否绑定
 */
public class WatchIdCommand extends BaseCommand {

    /**
     * @param callback
     * @param dataLen     数据长度
     * @param watchIdByte 需要写入WatchID数据
     */

    public WatchIdCommand(IBluetoothResultCallback callback, int dataLen, byte[] watchIdByte) {
        super(callback, (byte) 0xFF, (byte) 0x71);
        // The length header comes from dataLen, not from the length of the wrapped array built
        // below.
        byte[] len = ByteUtils.intToBytesLength(dataLen, 2);
        // The payload is the ID plus four fixed bytes: a 6-byte ID gives a 10-byte array with 0x24
        // at 0-1, the ID at 2-7 and 0x26 at 8-9.
        byte[] bytes = new byte[watchIdByte.length + 4];

        bytes[0] = 0x24;
        bytes[1] = 0x24;

        bytes[bytes.length - 1] = 0x26;
        bytes[bytes.length - 2] = 0x26;

        System.arraycopy(watchIdByte, 0, bytes, 2, watchIdByte.length);

        Logger.log(TAG, "写WatchID");
        super.setContentLen(len);
        super.setContent(bytes);
    }

}
