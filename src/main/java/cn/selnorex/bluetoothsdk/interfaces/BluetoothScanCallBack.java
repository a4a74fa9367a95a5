/*
 * Scan listener with no state of its own: each call carries one found device and its signal
 * strength, and the stop call carries one flag.
 */
package cn.selnorex.bluetoothsdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描回调：每扫到一个设备调用 onLeScan，扫描停止时调用 onStopScan
 */
public interface BluetoothScanCallBack {
    void onLeScan(BluetoothDevice device, int rssi);

    void onStopScan(boolean timedOut);
}
