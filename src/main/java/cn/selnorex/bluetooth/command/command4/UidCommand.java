/*
 * Queries or sets the user id under key 0x91. A query reply of exactly four bytes is decoded with
 * ByteUtils.bytesToInt into bluetoothVar.uid, while set replies simply report success.
 */
package cn.selnorex.bluetooth.command.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 查询与设置用户 ID (绑定开始时带账号类型)
 */
public class UidCommand extends BaseCommand
{
    public UidCommand(IBluetoothResultCallback callback, int dataLength, int paramsType)
    {
        super(callback, (byte) 0x91, (byte) 0x70);
        super.setLength(ByteUtils.intToBytesLength(dataLength, 2));
        super.setContent(ByteUtils.intToBytesLength(paramsType, dataLength));
    }

    /**
     * 账号类型 1 字节, 其后 uid 4 字节小端, 按 dataLength 截取
     */
    public UidCommand(IBluetoothResultCallback callback, int dataLength, byte accId, int uid)
    {
        super(callback, (byte) 0x91, (byte) 0x71);
        // The full five-byte form is built first and then fitted to dataLength: 1 sends only the
        // account type, 5 sends everything, and 7 adds two trailing zero bytes.
        byte[] all = new byte[5];
        all[0] = accId;
        System.arraycopy(ByteUtils.intToBytesLength(uid, 4), 0, all, 1, 4);
        byte[] data = new byte[dataLength];
        System.arraycopy(all, 0, data, 0, Math.min(dataLength, all.length));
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
        // Any other length returns -1 and keeps the previous uid.
        if (len != 4)
        {
            return -1;
        }
        bluetoothVar.uid = ByteUtils.bytesToInt(data, 0);
        return 0;
    }
}
