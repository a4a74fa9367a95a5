/*
 * Starts and stops BLE scans and picks the platform API by Android version. On Lollipop and later
 * every call is handed to LeScanner; on older versions it uses BluetoothAdapter.startLeScan with
 * its own static listener, filter and scanning flag. The filtering rules match LeScanner's, so
 * callers see the same results either way. ScanTimer calls it to start and stop scans and decides
 * when they end.
 */
package cn.selnorex.bluetoothsdk.command;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.codec.DebugLog;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;

/**
 * BLE 扫描的老版本.
 */
class LegacyScanner
{

    private static boolean scanning;
    private static BluetoothAdapter bluetoothAdapter;
    private static BluetoothManager bluetoothManager;
    private static BluetoothScanCallBack scanListener;
    private static String deviceNameFilter;

    /**
     * 日志标签.
     */
    private static final String TAG = "LegacyScanner";

    /**
     * Folds the enabled check into a single result and keeps no scanner object, since the old API
     * scans through the adapter itself.
     */
    private static boolean ensureAdapter()
    {
        if (bluetoothManager == null)
        {
            bluetoothManager =
                    (BluetoothManager) BluetoothAppContext.INSTANCE.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null)
        {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return (bluetoothAdapter != null && bluetoothAdapter.isEnabled());
    }

    /**
     * 开始扫描BLE设备.
     *
     * @param listener       回调
     * @param deviceNameFilter 需要过滤的设备名称
     */
    static boolean startScan(final BluetoothScanCallBack listener, final String deviceNameFilter)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Returning here leaves this class's own fields untouched, so on newer devices they
            // stay at their defaults.
            return LeScanner.startScan(listener, deviceNameFilter);
        }
        if (ensureAdapter() == false)
        {
            return false;
        }
        // Replaced even while a scan runs, so results go to the newest listener and filter.
        LegacyScanner.scanListener = listener;
        LegacyScanner.deviceNameFilter = deviceNameFilter;
        if (scanning == false)
        {
            toggleLeScan(true);
        }
        return true;
    }

    /**
     * 是否停止扫描.
     *
     * @param timedOut true 扫描时间到了 false 主动停止
     */
    static boolean stopScan(final boolean timedOut)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return LeScanner.stopScan(timedOut);
        }
        if (ensureAdapter() == false)
        {
            // With Bluetooth off, the listener is not told and the scanning flag keeps its value.
            return false;
        }
        // 通知扫描停止
        if (scanListener != null)
        {
            // The listener is told before the scan stops, and even if none was running.
            scanListener.onStopScan(timedOut);
        }
        // 如果正在扫描
        if (scanning)
        {
            // 关闭扫描
            toggleLeScan(false);
        }
        return true;
    }

    /**
     * 打开还是关闭蓝牙扫描.
     *
     * @param enabled true 打开扫描 false关闭扫描
     */
    private static void toggleLeScan(boolean enabled)
    {

        if (enabled) {
            DebugLog.logInfo(TAG, "打开扫描");
            // stopLeScan needs this same callback instance to end the scan.
            bluetoothAdapter.startLeScan(leScanCallback);
        }else{
            DebugLog.logInfo(TAG, "关闭扫描");
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // Tracks the state so startScan does not begin a second scan.
        scanning = enabled;
    }

    /**
     * 扫描结果回调.
     */
    private static BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
    {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
        {

            DebugLog.logInfo(TAG, "扫描:" + device.getName() + " " + device.getAddress());
            // 是否为空
            if (TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress())) return;

            // 检测该设备是否需要过滤
            if (TextUtils.isEmpty(deviceNameFilter) == false &&
                    device.getName().toLowerCase().contains(deviceNameFilter.toLowerCase()) == false)
            {
                // Case-insensitive substring match; an empty or null filter lets every named
                // device through.
                return;
            }

            // 找到相符的设备
            if (scanListener != null)
            {
                // The raw scan record is not passed on; only the device and its signal strength
                // reach the listener.
                scanListener.onLeScan(device, rssi);
            }
        }
    };

}
