/*
 * Wraps an already-framed byte array so it is sent as a command without rebuilding its header.
 */
package cn.selnorex.bluetooth.command4;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 原始帧指令
 */
public class RawFrameCommand extends BaseCommand
{
    /**
     * Raw Frame
     *
     * @param data  数据
     * @param packetType 包类型
     */
    public RawFrameCommand(IBluetoothResultCallback iBluetoothResultCallback, byte[] data,
                           boolean packetType)
    {
        super(iBluetoothResultCallback);
        int len = data.length;
        // A frame needs more than four bytes. Byte 2 becomes the command code, and the bytes from
        // index 3 up to, but not including, the last become the content. For example, a 7-byte
        // frame gives content data[3..5]. Shorter frames leave the command unconfigured.
        if (len > 4)
        {
            super.setRawFrame(true);
            super.setCommandCode(data[2]);
            byte[] content = new byte[data.length - 4];
            System.arraycopy(data, 3, content, 0, content.length);
            super.setContent(content);
            super.setPacketType(packetType);
        }
    }
}
