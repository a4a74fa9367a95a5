/*
 * Builds key 0xe5 photo-information commands and decodes the reply into bluetoothVar. The tag 0x70
 * constructor sends only paramsType. The tag 0x71 constructor sends two leading bytes, the name
 * and ID types, their lengths, then the name and ID bytes. parseResponse reads a date, a name and
 * an ID from the reply and sets photoDateTime, photoName and photoID.
 */
package cn.selnorex.bluetooth.calibration;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 照片信息
 */

public class PhotoInfoCommand extends BaseCommand {
    public PhotoInfoCommand(IBluetoothResultCallback callback, int content_len, int paramsType) {
        super(callback, (byte) 0xe5, (byte) 0x70);

        byte[] lengthBytes = ByteUtils.intToBytesLength(content_len, 2);
        // The whole content is paramsType encoded in content_len bytes.
        byte[] contents = ByteUtils.intToBytesLength(paramsType, content_len);

        super.setLength(lengthBytes);
        super.setContent(contents);
    }

    /**
     * data needs at least two bytes, and content_len must be at least 6 + nameBytes.length +
     * idBytes.length. Each length is stored in a single byte, so lengths above 255 do not survive
     * the cast.
     */
    public PhotoInfoCommand(IBluetoothResultCallback callback, int content_len, byte[] data, byte nameType, byte idType, byte[] nameBytes, byte[] idBytes) {
        super(callback, (byte) 0xe5, (byte) 0x71);

        byte[] lengthBytes = ByteUtils.intToBytesLength(content_len, 2);
        byte[] contents = new byte[content_len];

        System.arraycopy(data, 0, contents, 0, 2);

        //名字类型
        contents[2] = nameType;

        //ID类型
        contents[3] = idType;

        // 名字长度
        contents[4] = (byte) nameBytes.length;

        // ID长度
        contents[5] = (byte) idBytes.length;

        System.arraycopy(nameBytes, 0, contents, 6, nameBytes.length);
        // The ID bytes start right after the name; with a 4-byte name they begin at offset 10.
        System.arraycopy(idBytes, 0, contents, 6 + nameBytes.length, idBytes.length);

        super.setLength(lengthBytes);
        super.setContent(contents);
    }

    @Override
    public int parseResponse(int len, byte[] data) {
        if (bluetoothVar == null) {
            return -4;
        }

        int ret = -1;

        if (len > 5 && data != null && data.length > 5) {
            // Reply layout: bytes 0-1 are the year, byte 2 the month, byte 3 the day, byte 4 the
            // name length and byte 5 the ID length, followed by the name and the ID. The date
            // parts are joined with hyphens without zero padding.
            int year = (int) ByteUtils.bytesToLong(data, 0, 1);
            int month = (int) ByteUtils.bytesToLong(data, 2, 2);
            int day = (int) ByteUtils.bytesToLong(data, 3, 3);
            bluetoothVar.photoDateTime = year + "-" + month + "-" + day;

            int nameLength = (int) ByteUtils.bytesToLong(data, 4, 4);
            int idLength = (int) ByteUtils.bytesToLong(data, 5, 5);

            // photoDateTime is already written when this check fails, so a truncated reply still
            // updates it while returning -1. With name length 3 and ID length 2, the reply needs
            // at least 11 bytes.
            if (nameLength < 0 || idLength < 0 || 6 + nameLength + idLength > Math.min(len, data.length)) {
                return ret;
            }

            byte[] nameBytes = new byte[nameLength];
            byte[] idByte = new byte[idLength];

            System.arraycopy(data, 6, nameBytes, 0, nameLength);
            System.arraycopy(data, 6 + nameLength, idByte, 0, idLength);

            // Both strings are decoded with the platform default charset.
            bluetoothVar.photoName = new String(nameBytes);
            bluetoothVar.photoID = new String(idByte);
            ret = 0;
        }

        return ret;
    }
}
