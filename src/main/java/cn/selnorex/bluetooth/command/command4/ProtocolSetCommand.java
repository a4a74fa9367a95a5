/*
 * Sends pre-encoded combined-protocol bytes under key 0x9A, with isControl true choosing tag 0x70
 * and false choosing 0x71. Every reply is handed to ProtocolCodec to update bluetoothVar.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.convert.ProtocolCodec;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 组合协议的查询与设置 (内容由 ProtocolCodec 编码, 应答由它解析)
 */
public class ProtocolSetCommand extends BaseCommand
{
    public ProtocolSetCommand(IBluetoothResultCallback callback, int dataLength, boolean isControl, byte[] data)
    {
        super(callback, (byte) 0x9A, isControl ? (byte) 0x70 : (byte) 0x71);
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
        // len is not passed on: the codec receives the whole buffer, and 0 is returned whatever it
        // parsed.
        ProtocolCodec.INSTANCE.parse(bluetoothVar, data);
        return 0;
    }
}
