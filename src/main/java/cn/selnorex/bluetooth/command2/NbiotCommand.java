/*
 * Queries one network-module string under key 0x28, choosing IMEI, IMSI or CSQ by the type given
 * to the constructor. The ASCII-decoded reply is stored in the matching deviceSettings field.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.Logger;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询 NBIOT 信息 (0 IMEI, 1 IMSI, 2 CSQ)
 */
public class NbiotCommand extends BaseCommand {

    /**
     * Kept from the constructor because parseResponse routes the reply by this value alone.
     */
    private int infoType;

    public NbiotCommand(IBluetoothResultCallback callback, int dataLength, int type) {
        super(callback, (byte) 0x28, (byte) 0x70);
        super.setHeader(ByteUtils.intToBytesLength(dataLength, 2));
        super.setData(ByteUtils.intToBytesLength(type, dataLength));
        infoType = type;
    }

    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        if (dataLength <= 0) return 1;
        String value = new String(dataBytes, 0, dataLength, java.nio.charset.StandardCharsets.US_ASCII);
        // A type other than 0, 1 or 2 stores nothing yet still returns 0. An empty reply has
        // already returned 1 before this point.
        switch (infoType) {
            case 0:
                deviceSettings.imei = value;
                break;
            case 1:
                deviceSettings.imsi = value;
                break;
            case 2:
                deviceSettings.csq = value;
                break;
        }
        return 0;
    }
}
