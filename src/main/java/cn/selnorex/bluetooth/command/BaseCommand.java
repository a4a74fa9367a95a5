/*
 * Base class for device commands. It holds the frame fields and send settings that CommandQueue
 * reads, builds the outgoing frame in getLeaf and, in parseLeaf, checks a reply frame before
 * passing its payload to an overridable parse method whose result code drives CommandQueue.
 * Subclasses set a key and tag, or a 6E command code, fill content, and override
 * parseProfileResponse or the three-argument parseResponse to read replies into the BluetoothVar
 * that the queue attaches. With no overrides, a 6F reply succeeds as soon as it arrives, and a 6E
 * reply must be a positive acknowledgement.
 */
package cn.selnorex.bluetooth.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * 所有蓝牙命令的基类: 组帧 (6F key tag len(LE16) payload 8F, 或 6E 帧) 与应答解析入口
 */
public class BaseCommand
{
    public static final byte FRAME_HEAD = 0x6F;
    public static final byte FRAME_HEAD_6E = 0x6E;
    public static final byte FRAME_END = (byte) 0x8F;

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected final String logTag = TAG;

    /** 设备数据, 同一对象在子类中以不同名字使用 */
    protected BluetoothVar bluetoothVar;
    /**
     * setBluetoothVar assigns all five names together, so they always refer to the same object.
     */
    protected BluetoothVar deviceSettings;
    protected BluetoothVar deviceData;
    protected BluetoothVar info;
    protected BluetoothVar result;

    private IBluetoothResultCallback callback;
    private byte key;
    private byte commandTag;
    /**
     * An explicit two-byte length; when set, it replaces the length computed from the payload.
     */
    private byte[] length;
    private byte[] content;
    private boolean rawFrame;
    /**
     * In a 6E frame, false writes 0x01 as the packet type and true writes 0x02.
     */
    private boolean packetType;
    private boolean waitResponse = true;
    /**
     * The total number of writes, the first one included, before CommandQueue reports failure.
     */
    private int maxSendCount = 3;
    /**
     * Read only by CommandQueue.hasSyncCommand.
     */
    private boolean responseNotOnePacket;

    public BaseCommand(IBluetoothResultCallback callback)
    {
        this.callback = callback;
    }

    /** 6E 协议命令: 单字节命令码 */
    public BaseCommand(IBluetoothResultCallback callback, byte commandId)
    {
        this(callback);
        this.rawFrame = true;
        this.commandTag = commandId;
    }

    public BaseCommand(IBluetoothResultCallback callback, byte key, byte tag)
    {
        this(callback);
        this.key = key;
        this.commandTag = tag;
    }

    public void setBluetoothVar(BluetoothVar var)
    {
        bluetoothVar = deviceSettings = deviceData = info = result = var;
    }

    public BluetoothVar getBluetoothVar()
    {
        return bluetoothVar;
    }

    public IBluetoothResultCallback getCallback()
    {
        return callback;
    }

    public void setKey(byte key)
    {
        this.key = key;
    }

    public byte getKey()
    {
        return key;
    }

    public void setTag(byte tag)
    {
        this.commandTag = tag;
    }

    public byte getTag()
    {
        return commandTag;
    }

    /**
     * setCommandId and setCommandCode both set the same field as setTag.
     */
    public void setCommandId(byte commandId)
    {
        this.commandTag = commandId;
    }

    public void setCommandCode(byte commandCode)
    {
        this.commandTag = commandCode;
    }

    /**
     * Used only in 6F frames and only its first two bytes; an array shorter than 2 falls back to
     * the computed length. setHeader, setContentLen and setLengthBytes all store into this field.
     */
    public void setLength(byte[] length)
    {
        this.length = length;
    }

    public void setHeader(byte[] header)
    {
        setLength(header);
    }

    public void setContentLen(byte[] contentLen)
    {
        setLength(contentLen);
    }

    public void setLengthBytes(byte[] lengthBytes)
    {
        setLength(lengthBytes);
    }

    /**
     * Only a reference is kept; getLeaf copies it at build time, so changing the array changes the
     * next send.
     */
    public void setContent(byte[] content)
    {
        this.content = content;
    }

    public void setData(byte[] data)
    {
        setContent(data);
    }

    public void setPayload(byte[] payload)
    {
        setContent(payload);
    }

    public void setContentBytes(byte[] contentBytes)
    {
        setContent(contentBytes);
    }

    public byte[] getContent()
    {
        return content;
    }

    public void setRawFrame(boolean rawFrame)
    {
        this.rawFrame = rawFrame;
    }

    public boolean isRawFrame()
    {
        return rawFrame;
    }

    public void setPacketType(boolean packetType)
    {
        this.packetType = packetType;
    }

    public void setWaitResponse(boolean waitResponse)
    {
        this.waitResponse = waitResponse;
    }

    public boolean isWaitResponse()
    {
        return waitResponse;
    }

    public void setMaxSendCount(int maxSendCount)
    {
        this.maxSendCount = maxSendCount;
    }

    public int getMaxSendCount()
    {
        return maxSendCount;
    }

    public void setResponseNotOnePacket(boolean responseNotOnePacket)
    {
        this.responseNotOnePacket = responseNotOnePacket;
    }

    public boolean isResponseNotOnePacket()
    {
        return responseNotOnePacket;
    }

    /**
     * 组帧. 6F 帧: 6F key tag len(2字节小端) payload 8F; 长度字段未设置时取 payload 长度.
     * 6E 帧: 6E 包类型 命令码 payload 8F (包类型 0x01 请求, 0x02 分包).
     */
    public byte[] getLeaf()
    {
        // Null content sends an empty payload.
        byte[] payload = content == null ? new byte[0] : content;
        if (rawFrame)
        {
            // A 6E frame adds 4 bytes (head, packet type, code, end), so a 2-byte payload gives a
            // 6-byte frame.
            byte[] leaf = new byte[payload.length + 4];
            leaf[0] = FRAME_HEAD_6E;
            leaf[1] = packetType ? (byte) 0x02 : (byte) 0x01;
            leaf[2] = commandTag;
            System.arraycopy(payload, 0, leaf, 3, payload.length);
            leaf[leaf.length - 1] = FRAME_END;
            return leaf;
        }
        // A 6F frame adds 6 bytes: a 3-byte payload with key 01 and tag 02 becomes 6F 01 02 03 00
        // p0 p1 p2 8F.
        byte[] leaf = new byte[payload.length + 6];
        leaf[0] = FRAME_HEAD;
        leaf[1] = key;
        leaf[2] = commandTag;
        // A length that was supplied is written as given and not checked against the payload.
        if (length != null && length.length >= 2)
        {
            leaf[3] = length[0];
            leaf[4] = length[1];
        }
        else
        {
            leaf[3] = (byte) (payload.length & 0xFF);
            // Little-endian: a 300-byte payload gives 2C 01.
            leaf[4] = (byte) ((payload.length >> 8) & 0xFF);
        }
        System.arraycopy(payload, 0, leaf, 5, payload.length);
        leaf[leaf.length - 1] = FRAME_END;
        return leaf;
    }

    /**
     * 解析应答帧 (6F 或 6E), 交给子类的解析方法.
     *
     * @return 0 完成, 3/6 还有数据包, 1 空数据, 2 不是本命令的应答, 负数失败
     */
    public int parseLeaf(byte[] leaf)
    {
        // Every reply must end with 8F; any other frame returns -1, which makes CommandQueue
        // resend.
        if (leaf == null || leaf.length < 4 || leaf[leaf.length - 1] != FRAME_END)
        {
            return -1;
        }
        if (leaf[0] == FRAME_HEAD_6E)
        {
            // The 6E payload runs from byte 3 up to the end byte, and byte 1, the packet type, is
            // passed on as commandType.
            byte[] payload = new byte[leaf.length - 4];
            System.arraycopy(leaf, 3, payload, 0, payload.length);
            return parseResponse(payload.length, leaf[1], payload);
        }
        if (leaf[0] != FRAME_HEAD || leaf.length < 6)
        {
            return -1;
        }
        // The declared length must exactly match the bytes between header and end byte; a 10-byte
        // frame needs a length of 4.
        int len = (leaf[3] & 0xFF) | ((leaf[4] & 0xFF) << 8);
        if (len != leaf.length - 6)
        {
            return -1;
        }
        byte[] payload = new byte[len];
        System.arraycopy(leaf, 5, payload, 0, len);
        return parseResponse(len, payload);
    }

    /**
     * 6F 应答解析, 默认交给 parseProfileResponse
     */
    public int parseResponse(int length, byte[] data)
    {
        return parseProfileResponse(length, data);
    }

    /**
     * 默认: 收到应答即完成
     */
    public int parseProfileResponse(int totalLength, byte[] data)
    {
        // 0 makes CommandQueue finish the command with success.
        return 0;
    }

    /**
     * 6E 应答解析, 默认检查确认包
     */
    public int parseResponse(int length, byte commandType, byte[] data)
    {
        // Checks the acknowledgement against this command's own code.
        return checkResponse(commandType, data, commandTag);
    }

    /**
     * 6E 确认包: 类型 0x01, 内容 [命令码, 状态]; 状态 0 为成功
     */
    public int checkResponse(byte commandType, byte[] data, byte commandId)
    {
        // A packet that is not an acknowledgement returns 2, which CommandQueue treats as not its
        // reply, so the command keeps waiting.
        if (commandType != 0x01)
        {
            return 2;
        }
        if (data == null || data.length < 2 || data[0] != commandId)
        {
            return -1;
        }
        // A payload of [code, 00] gives 0, while [code, 01] gives -1 and a resend.
        return data[1] == 0x00 ? 0 : -1;
    }

    /**
     * Same as checkResponse, under another name.
     */
    public int parseCommon(byte contentType, byte[] content, byte commandId)
    {
        return checkResponse(contentType, content, commandId);
    }
}
