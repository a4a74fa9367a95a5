/*
 * Plain value that DeviceConnection posts on the default EventBus: action holds one of the
 * constants below, mac names the device, and data is the payload or null.
 */
package cn.selnorex.bluetooth;

/**
 * 蓝牙服务通过 EventBus 发出的事件 (连接, 断开, 数据, 写回调, 超时)
 */
public class BluetoothEvent
{
    public static final String ACTION_GATT_CONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_TIMEOUT = "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT";
    /**
     * Carries a copy of a notification value from the OTA service; it is not reassembled into
     * frames.
     */
    public static final String ACTION_DATA_1531_AVAILABLE = "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE";
    /**
     * Posted after an OTA characteristic write with the written value, or after an OTA descriptor
     * write with null data.
     */
    public static final String ACTION_DATA_1532_SEND_CALLBACK = "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK";

    public String action;
    public String mac;
    public byte[] data;

    public BluetoothEvent(String action, String mac, byte[] data)
    {
        this.action = action;
        this.mac = mac;
        this.data = data;
    }
}
