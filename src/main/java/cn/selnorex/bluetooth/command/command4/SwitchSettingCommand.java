/*
 * Queries and sets device switches under key 0x90, either one switch or all of them prefixed with
 * 0xFF. Query replies are rewrapped as a 0x90 record and decoded by ProtocolCodec, so switch state
 * reaches bluetoothVar the same way as in a combined-protocol reply.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.ProtocolCodec;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置开关 (与 ProtocolCodec 的 0x90 记录同格式)
 */
public class SwitchSettingCommand extends BaseCommand
{
    public SwitchSettingCommand(IBluetoothResultCallback callback, int dataLength, int paramsType)
    {
        super(callback, (byte) 0x90, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 设置一个开关: 类型 2 字节小端, 开关 1 字节
     */
    public SwitchSettingCommand(IBluetoothResultCallback callback, int dataLength, byte type, byte isOpen)
    {
        super(callback, (byte) 0x90, (byte) 0x71);
        byte[] data = new byte[dataLength];
        // Only the low type byte is written, and everything between it and the last byte stays
        // zero. With dataLength 4 the payload is type, 0, 0, isOpen.
        data[0] = type;
        data[dataLength - 1] = isOpen;
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(data);
    }

    /**
     * 设置全部开关: 0xFF 加 4 字节开关位
     */
    public SwitchSettingCommand(IBluetoothResultCallback callback, int dataLength, byte[] valueBytes)
    {
        super(callback, (byte) 0x90, (byte) 0x71);
        byte[] data = new byte[dataLength];
        data[0] = (byte) 0xFF;
        // valueBytes must be non-null. It is cut to dataLength - 1 bytes after the 0xFF marker.
        System.arraycopy(valueBytes, 0, data, 1, Math.min(valueBytes.length, dataLength - 1));
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(data);
    }

    @Override
    public int parseResponse(int len, byte[] data)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        if (getTag() == (byte) 0x71)
        {
            return 0;
        }
        if (len < 2)
        {
            return -1;
        }
        // Prefixes the key and the length so the codec sees the same record shape it gets inside a
        // combined reply. A 5-byte reply becomes 7 bytes: 0x90, 5, then the payload.
        byte[] record = new byte[len + 2];
        record[0] = (byte) 0x90;
        record[1] = (byte) len;
        System.arraycopy(data, 0, record, 2, len);
        ProtocolCodec.INSTANCE.parse(bluetoothVar, record);
        return 0;
    }
}
