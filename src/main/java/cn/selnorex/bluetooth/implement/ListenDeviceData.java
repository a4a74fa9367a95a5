/*
 * Routes unsolicited device frames with key 0x80 by the tag in byte 2. Tags 0x02 and 0x04 go as
 * whole frames to their listener lists, tag 0x05 passes an extracted payload, and tag 0x03 writes
 * the real-time heart rate onto the connection's bluetoothVar. A single enum instance holds the
 * listener lists shared by all callers.
 */
package cn.selnorex.bluetooth.implement;

import cn.selnorex.bluetooth.DeviceConnection;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备主动上报的数据帧 (key 0x80): tag 0x02 / 0x04 给 8002 / 8004 监听, tag 0x05 为透传数据 (8005),
 * tag 0x03 为实时心率 (写入 BluetoothVar).
 */
public enum ListenDeviceData
{
    INSTANCE;

    /**
     * Byte 1 of a frame must equal this key before dispatch looks at the tag.
     */
    public static final byte KEY_DEVICE_DATA = (byte) 0x80;

    /**
     * Copy-on-write lists let callbacks be added while dispatch is iterating; the same callback
     * added twice is notified twice.
     */
    private final CopyOnWriteArrayList<IListenDeviceDataCallback> listeners8002 = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IListenDeviceDataCallback> listeners8004 = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IListenDeviceDataCallback> listeners8005 = new CopyOnWriteArrayList<>();

    public void listen8002(IListenDeviceDataCallback callback)
    {
        // A null callback is ignored.
        if (callback != null) listeners8002.add(callback);
    }

    public void listen8004(IListenDeviceDataCallback callback)
    {
        if (callback != null) listeners8004.add(callback);
    }

    public void listen8005(IListenDeviceDataCallback callback)
    {
        if (callback != null) listeners8005.add(callback);
    }

    /**
     * @return 帧被处理时 true
     */
    public boolean dispatch(DeviceConnection connection, byte[] frame)
    {
        // Frames that are null, shorter than 6 bytes, or have another key return false so that
        // other handlers can try them.
        if (frame == null || frame.length < 6 || frame[1] != KEY_DEVICE_DATA)
        {
            return false;
        }
        switch (frame[2])
        {
            case 0x02:
                notify(listeners8002, frame);
                return true;
            case 0x03:
                // Byte 5 is the heart rate, read as unsigned, and its time is the current epoch in
                // seconds. connection must not be null for this tag.
                connection.bluetoothVar.realTimeHeartRateValue = frame[5] & 0xFF;
                connection.bluetoothVar.realTimeHeartRateTime = System.currentTimeMillis() / 1000;
                return true;
            case 0x04:
                notify(listeners8004, frame);
                return true;
            case 0x05:
                // The payload is the bytes from offset 5 up to but not including the last byte. A
                // 10-byte frame gives a 4-byte payload taken from indices 5 to 8.
                byte[] data = new byte[frame.length - 6];
                System.arraycopy(frame, 5, data, 0, data.length);
                notify(listeners8005, data);
                return true;
            default:
                // Unknown tags return false even though the key matched.
                return false;
        }
    }

    private static void notify(CopyOnWriteArrayList<IListenDeviceDataCallback> listeners, byte[] data)
    {
        // Listeners are called in the order they were added, on the thread that called dispatch.
        for (IListenDeviceDataCallback listener : listeners)
        {
            listener.getDeviceData(data);
        }
    }
}
