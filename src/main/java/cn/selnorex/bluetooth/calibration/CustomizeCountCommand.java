/*
 * Builds key 0xda commands and stores their reply in the shared bluetoothVar. The tag 0x70
 * constructor sends paramsType as one content byte. The tag 0x71 constructor sends a check byte
 * followed by data. parseResponse stores the first reply byte as customizeCount and reads the
 * remaining bytes as two-byte CRCs into customizeCRC.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 文件说明 :获得条目数/设置条目数
 */

public class CustomizeCountCommand extends BaseCommand {
    public CustomizeCountCommand(IBluetoothResultCallback callback, int length, int paramsType) {
        super(callback, (byte) 0xda, (byte) 0x70);
        byte[] len = ByteUtils.intToBytesLength(length, 2);
        byte[] contents = ByteUtils.intToBytesLength(paramsType, 1);
        super.setLength(len);
        super.setContent(contents);
    }

    /**
     * content_len must be at least 1 + data.length and data must not be null; unused trailing
     * bytes stay zero.
     */
    public CustomizeCountCommand(IBluetoothResultCallback callback, int content_len, byte checkByte, byte[] data) {
        super(callback, (byte) 0xda, (byte) 0x71);

        byte[] len = ByteUtils.intToBytesLength(content_len, 2);
        byte[] contents = new byte[content_len];
        contents[0] = checkByte;
        if (data.length > 0) {
            System.arraycopy(data, 0, contents, 1, data.length);
        }
        super.setLength(len);
        super.setContent(contents);
    }

    @Override
    public int parseResponse(int len, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }

        int ret = -1;

        if (len > 0) {
            bluetoothVar.customizeCount = data[0] & 0xff;

            // With len 5, bytes 1-2 and 3-4 become two CRCs. With an even len such as 4, the CRC
            // array keeps its previous value.
            if (len > 1 && (len - 1) % 2 == 0) {
                int curLen = (len - 1) / 2;
                bluetoothVar.customizeCRC = new int[curLen];
                for (int i = 0; i < curLen; i++) {
                    bluetoothVar.customizeCRC[i] = (int) ByteUtils.bytesToLong(data, 1 + 2 * i, 2 + 2 * i);
                }
            }
            ret = 0;
        }

        return ret;
    }
}
