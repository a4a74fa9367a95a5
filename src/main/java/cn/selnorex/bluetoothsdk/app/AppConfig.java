package cn.selnorex.bluetoothsdk.app;

/**
 * 当前连接手表的MAC地址，由 BluetoothController.connect 设置
 */
public class AppConfig {
    /**
     * One static value for the whole process; it is null until something assigns it.
     */
    public static String macAddress;
}
