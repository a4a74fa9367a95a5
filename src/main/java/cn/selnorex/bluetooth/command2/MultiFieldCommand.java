/*
 * Builds set requests (0x71) that make the device show several message fields. Three constructors
 * cover a count-only payload, a fixed three-plus-one field layout, and a count followed by
 * caller-supplied bytes. The class defines no parseResponse of its own.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 触发设备弹出多条消息框
 */
public class MultiFieldCommand extends BaseCommand {


    /**
     * 触发设备弹出多条消息框
     * @param callback     回调接口
     * @param dataLength   查询的参数类型字节的数据长度
     * @param fieldNumber  字段总数
     */
    public MultiFieldCommand(IBluetoothResultCallback callback, int dataLength, byte fieldNumber) {
        super(callback, (byte) 0x0e, (byte) 0x71);

        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // The payload is the single field-count byte whatever dataLength says.
        byte[] dataBytes = new byte[]{fieldNumber};
        super.setHeader(headerBytes);
        super.setData(dataBytes);

    }

    public MultiFieldCommand(IBluetoothResultCallback callback, int dataLength, byte typeField1,byte[] typeField1_1,
                             byte typeField2,byte[] typeField2_1,
                             byte typeField3,byte[] typeField3_1,
                             byte typeField4) {
        super(callback, (byte) 0x0e, (byte) 0x71);
        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // Each field is a type byte plus four value bytes: field 1 spans offsets 0–4, field 2
        // spans 5–9, field 3 spans 10–14, and the last type byte is at 15. dataLength must
        // therefore be at least 16.
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = typeField1;
        System.arraycopy(typeField1_1, 0, dataBytes, 1, 4);//typeField1_1必须为4个字节
        dataBytes[5] = typeField2;
        System.arraycopy(typeField2_1, 0, dataBytes, 6, 4);//typeField2_1必须为4个字节
        dataBytes[10] = typeField3;
        System.arraycopy(typeField3_1, 0, dataBytes, 11, 4);//typeField3_1必须为4个字节
        dataBytes[15] = typeField4;
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }

    public MultiFieldCommand(IBluetoothResultCallback callback, int dataLength,byte fiedNumber,byte[] dataArrays) {
        super(callback, (byte) 0x0e, (byte) 0x71);
        byte[] headerBytes = ByteUtils.intToBytesLength(dataLength, 2);
        // dataLength must be at least dataArrays.length + 1; for example, 8 data bytes need
        // dataLength 9, and a shorter buffer makes arraycopy throw.
        byte[] dataBytes = new byte[dataLength];
        dataBytes[0] = fiedNumber;
        System.arraycopy(dataArrays, 0, dataBytes, 1, dataArrays.length);
        super.setHeader(headerBytes);
        super.setData(dataBytes);
    }
}
