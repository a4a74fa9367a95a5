/*
 * Static holder for state shared by all connections: the GATT UUIDs that DeviceConnection looks
 * up, the per-MAC connection table, the set of MACs that ever became ready, and the running flag.
 */
package cn.selnorex.bluetooth;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙服务: 按 MAC 保存设备连接, 以及命令通道的 UUID
 */
public class BluetoothLeService
{
    /** 命令服务与其写/通知特征 */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    /**
     * Commands are written to WRITE_UUID, and replies come back as notifications on NOTIFY_UUID in
     * the same service.
     */
    public static final UUID WRITE_UUID = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffc2-0000-1000-8000-00805f9b34fb");
    /** OTA 服务 */
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("00001530-0000-1000-8000-00805f9b34fb");
    /** 通知开关描述符 */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 设备连接, 调用方以不同名字使用同一张表 */
    public static final Map<String, DeviceConnection> deviceConnections = new ConcurrentHashMap<>();
    /**
     * Both names point to the same map object, so a put or remove through any name is seen through
     * all three.
     */
    public static final Map<String, DeviceConnection> connections = deviceConnections;
    public static final Map<String, DeviceConnection> connectionMap = deviceConnections;

    /** 曾经连接成功的设备 */
    static final Set<String> hasBeenConnected = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Volatile, so a value set by BluetoothConnectionManager on one thread is seen on others; no
     * lock guards it.
     */
    static volatile boolean running;
}
