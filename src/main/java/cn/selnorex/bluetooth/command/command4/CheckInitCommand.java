/*
 * Queries or sets the device initialisation flag under key 0x92. The tag 0x70 constructor sends a
 * query parameter and the tag 0x71 constructor sends a single value byte; only query replies
 * update bluetoothVar.initFlag.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询设备是否已初始化(绑定) / 结束绑定
 */
public class CheckInitCommand extends BaseCommand
{
    public CheckInitCommand(IBluetoothResultCallback callback, int dataLength, int paramsType)
    {
        super(callback, (byte) 0x92, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    public CheckInitCommand(IBluetoothResultCallback callback, int dataLength, byte value)
    {
        super(callback, (byte) 0x92, (byte) 0x71);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(new byte[]{value});
    }

    @Override
    public int parseResponse(int len, byte[] data)
    {
        if (bluetoothVar == null)
        {
            return -4;
        }
        // Replies to the tag 0x71 form carry nothing to store, so they succeed at any length.
        if (getTag() == (byte) 0x71)
        {
            return 0;
        }
        if (len != 1)
        {
            return -1;
        }
        // The byte is read unsigned, so a reply byte of 0xFF is stored as 255, not -1.
        bluetoothVar.initFlag = data[0] & 0xFF;
        return 0;
    }
}
