package cn.selnorex.bluetoothsdk.app;

/**
 * 当前连接手表的MAC地址。macAddress、appKey、macs 是同一个值（各命令用不同的名字传给设备层），
 * 由 BluetoothController.connect 一起设置
 */
public class AppConfig {
    public static String macAddress;
    public static String appKey;
    public static String macs;
}
