/*
 * Queries or sets watch-face information. Both constructors start the payload with a type byte and
 * may append four value bytes at offset 1; the set form also appends CRC bytes at offset 5 when
 * the type is 2. parseResponse reads a type-0 reply as a list of four-byte CRCs or IDs and any
 * other type as a four-byte OTA address.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置表盘
 */
public class WatchFaceCommand extends BaseCommand {


    public WatchFaceCommand(IBluetoothResultCallback callback, int dataLength,int valueType , byte[] valueBytes) {
        super(callback, (byte) 0x1e, (byte) 0x70);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // Bytes that are not written stay zero, so a query of another type sends its type byte
        // followed by zeros.
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = (byte)valueType;//表盘查询类型
        // Only type 1 with a non-empty valueBytes appends data; valueBytes then needs four bytes,
        // and dataLength must be at least 5.
        if (valueType == 1 && valueBytes != null && valueBytes.length > 0) {
            System.arraycopy(valueBytes, 0, dataBytes, 1, 4);
        }
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }


    /**
     * 设置表盘
     * @param callback     回调接口
     * @param dataLength   数据长度字节的数据长度
     * @param valueType    类型, 大于0时附带4字节的valueBytes
     * @param valueBytes   4字节数据
     * @param crcValueByte 类型为2时附带的CRC数据
     */

    public WatchFaceCommand(IBluetoothResultCallback callback, int dataLength,byte valueType ,byte[] valueBytes,byte[] crcValueByte) {
        super(callback, (byte) 0x1e, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = valueType;
        // Any positive type copies four bytes, so valueBytes must be non-null with at least four
        // bytes; type bytes 0x80–0xff are negative and skip the copy.
        if(valueType > 0){
            System.arraycopy(valueBytes, 0, dataBytes, 1, 4);
        }
        if(valueType == 0x02 && crcValueByte != null){
            // The CRC bytes follow the four value bytes, so dataLength must be at least 5 +
            // crcValueByte.length.
            System.arraycopy(crcValueByte, 0, dataBytes, 5, crcValueByte.length);
        }
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }




    @Override
    public int parseResponse(int dataLength, byte[] dataBytes) {
        if (deviceSettings == null) return -4;
        int result = -1;
        if (dataLength > 0) {
            if(dataBytes[0] == 0){
                // Byte 0 is the type, and the rest is split into four-byte groups; for example,
                // dataLength 9 gives 2 entries, and leftover bytes that don't fill a group are
                // ignored.
                deviceSettings.watchFaceCRCOrIdArray = new int[(dataLength-1)/4];
                for (int i =0;i < deviceSettings.watchFaceCRCOrIdArray.length;i++){
                    deviceSettings.watchFaceCRCOrIdArray[i] = (int)ByteUtils.bytesToLong(dataBytes, (i*4)+1, ((i*4)+4)); //表盘CRC或者ID
                }
            }else {
                // Any non-zero type reads the four bytes after the type byte as the address.
                deviceSettings.watchFaceOTAAddress = ByteUtils.bytesToLong(dataBytes, 1, 4);
            }
            result = 0;
        }
        return result;
    }
}
