/*
 * Routes frames whose second byte is KEY_REMOTE_CONTROL to the one registered
 * IRemoteControlCommand. The third byte picks the method, and arguments are decoded from a payload
 * that starts at index 5 and leaves off the frame's last byte. dispatch returns false for frames
 * it does not take, so a caller can pass them on to other handlers.
 */
package cn.selnorex.bluetooth.implement;

import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.convert.ByteUtils;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;

import java.nio.charset.StandardCharsets;

/**
 * 手表发起的遥控帧 (key 0x81, tag 为动作) 交给注册的 IRemoteControlCommand
 */
public enum RemoteControlSend
{
    INSTANCE;

    public static final byte KEY_REMOTE_CONTROL = (byte) 0x81;

    /**
     * Only one handler is kept; a later registerRemoteControl replaces the earlier one.
     */
    private IRemoteControlCommand remoteControlCommand;

    public void registerRemoteControl(IRemoteControlCommand command)
    {
        this.remoteControlCommand = command;
    }

    /**
     * @return 帧被处理时 true
     */
    public boolean dispatch(DeviceConnection connection, byte[] frame)
    {
        // Six bytes is the least length for which the payload copy below gets a non-negative
        // length.
        if (frame == null || frame.length < 6 || frame[1] != KEY_REMOTE_CONTROL)
        {
            return false;
        }
        IRemoteControlCommand c = remoteControlCommand;
        // With no handler the frame still counts as handled and is dropped.
        if (c == null)
        {
            return true;
        }
        // Example: a 9-byte frame gives a 3-byte payload, frame[5..7].
        byte[] p = new byte[frame.length - 6];
        System.arraycopy(frame, 5, p, 0, p.length);
        switch (frame[2])
        {
            case 0x00: c.checkMusicStatus(); break;
            case 0x01: c.setPhoneNextSong(); break;
            case 0x02: c.setPhonePreSong(); break;
            case 0x03: c.setPhonePlay(); break;
            case 0x04: c.setPhonePause(); break;
            case 0x05: c.startTakePhoto(); break;
            case 0x06: c.endTakePhoto(); break;
            case 0x07: c.startFindPhone(); break;
            case 0x08: c.endFindPhone(); break;
            // The volume is read unsigned, so byte 0xC8 becomes 200, not -56; an empty payload
            // skips the call.
            case 0x09: if (p.length > 0) c.setPhoneVolumes(p[0] & 0xFF); break;
            case 0x0A: c.setPhoneVolumesIncrease(); break;
            case 0x0B: c.setPhoneVolumesReduce(); break;
            case 0x0C: if (p.length > 0) c.setIncomeCallResponse(p[0] & 0xFF); break;
            // 回复: 状态, 应用(2), 内容类型, 消息类型, 文字
            case 0x0D:
                // Five header bytes are needed; the text may be empty when the payload is exactly
                // five bytes long.
                if (p.length >= 5)
                    c.sendReply(p[0] & 0xFF, new String(p, 5, p.length - 5, StandardCharsets.UTF_8),
                            (int) ByteUtils.bytesToLong(p, 1, 2), p[3], p[4] & 0xFF, connection.mac);
                break;
            // 回复内容: 状态, 应用(2), 文字
            case 0x0E:
                if (p.length >= 3)
                    c.sendReplyContent(p[0] & 0xFF, (int) ByteUtils.bytesToLong(p, 1, 2), new String(p, 3, p.length - 3, StandardCharsets.UTF_8));
                break;
            // Receives the whole frame, not the payload.
            case 0x0F: c.getThreeAxesSensorData(frame); break;
            case 0x10: c.uploadNFCData(p); break;
            // An empty payload reports 0.
            case 0x11: c.getSOSSignal(p.length > 0 ? ByteUtils.bytesToLong(p, 0, Math.min(p.length, 8) - 1) : 0); break;
            case 0x12: c.rectifyHour(); break;
            case 0x13: c.rectifyMin(); break;
            // True only when the first payload byte is exactly 1.
            case 0x14: c.controlAVI(p.length > 0 && p[0] == 1); break;
            case 0x15: if (p.length >= 2) c.deviceActiveResponse(p[0] & 0xFF, p[1] & 0xFF); break;
            // Unknown tags return false, so the frame is reported as not handled.
            default: return false;
        }
        return true;
    }
}
