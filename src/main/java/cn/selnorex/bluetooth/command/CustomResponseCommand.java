/*
 * Wraps an already framed byte array as a command. Byte 1 becomes the key, byte 2 the tag, bytes
 * 3-4 the length field and bytes from 5 the content. parseResponse stores the raw reply in
 * bluetoothVar.customResponseByteArray.
 */
package cn.selnorex.bluetooth.command;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 自定义命令
 */

public class CustomResponseCommand extends BaseCommand {
    public CustomResponseCommand(IBluetoothResultCallback callback, byte[] cmds, boolean waitResponse, boolean responseNotOnePacket) {
        super(callback);

        // A null frame, or one of six bytes or fewer, leaves the command with only its callback
        // set.
        if (cmds == null || cmds.length <= 6) {
            return;
        }

        super.setKey(cmds[1]);
        super.setTag(cmds[2]);

        byte[] lengthBytes = new byte[2];
        System.arraycopy(cmds, 3, lengthBytes, 0, lengthBytes.length);
        // The content takes cmds.length - 6 bytes from offset 5, so byte 0 and the final byte are
        // not copied; a 9-byte frame yields bytes 5 to 7 as content.
        byte[] contents = new byte[cmds.length - 6];
        System.arraycopy(cmds, 5, contents, 0, contents.length);

        super.setLength(lengthBytes);
        super.setContent(contents);
        super.setResponseNotOnePacket(responseNotOnePacket);
        // Without waitResponse the command is sent once and not held for a reply;
        // responseNotOnePacket is applied either way.
        if (!waitResponse) {
            super.setMaxSendCount(1);
            super.setWaitResponse(false);
        }
    }

    @Override
    public int parseResponse(int len, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }

        int ret = -1;

        if (len > 0) {
            //自定义数据
            bluetoothVar.customResponseByteArray = data;
            ret = 0;
        }

        return ret;
    }
}
