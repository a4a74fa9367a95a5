/*
 * Runs a BLE scan through the BluetoothLeScanner API added in Lollipop and hands each named device
 * whose name matches an optional filter to one BluetoothScanCallBack. All state is static, so the
 * whole process has one scan, one listener and one filter. startScan and stopScan both refresh the
 * adapter first and refuse to act when Bluetooth is off. toggleScan keeps the scanning flag in
 * step with the platform calls, and scanCallback applies the filter before calling the listener.
 */
package cn.selnorex.bluetoothsdk.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.codec.DebugLog;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;

import java.util.List;

/**
 * 新版本的扫描类.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LeScanner
{

    private static BluetoothAdapter bluetoothAdapter;
    private static BluetoothLeScanner leScanner;
    private static BluetoothManager bluetoothManager;
    private static BluetoothScanCallBack scanListener;
    private static boolean scanning;
    private static String deviceNameFilter;

    /**
     * 日志标签.
     */
    private static final String TAG = "LeScanner";

    /**
     * Looks up the manager once but fetches the adapter and scanner again on each call, since the
     * scanner may be unavailable while Bluetooth is off. Returns true only when an adapter exists
     * and is enabled.
     */
    private static boolean ensureScanner()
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
        if (bluetoothAdapter == null)
        {
            return false;
        }
        // Fetched even when Bluetooth is disabled; callers use it only after the enabled check
        // below passes.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();

        return bluetoothAdapter.isEnabled();
    }

    /**
     * 开始扫描BLE设备.
     *
     * @param listener 回调函数
     */
    static boolean startScan(final BluetoothScanCallBack listener, final String deviceNameFilter)
    {
        if (ensureScanner() == false)
        {
            return false;
        }
        // Listener and filter are replaced even when a scan is already running, so a second call
        // redirects results without restarting the scan.
        LeScanner.scanListener = listener;
        LeScanner.deviceNameFilter = deviceNameFilter;

        // Keeps the platform scan from being started twice with the same callback.
        if (scanning == false)
        {
            toggleScan(true);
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
        if (ensureScanner() == false)
        {
            // Bluetooth off has ended the scan, so the next startScan starts a new one.
            scanning = false;
            return false;
        }
        // 通知扫描停止
        if (scanListener != null)
        {
            // The listener is told even when no scan was running.
            scanListener.onStopScan(timedOut);
        }
        // 如果正在扫描
        if (scanning)
        {
            // 关闭扫描
            toggleScan(false);
        }
        return true;
    }

    /**
     * 打开还是关闭蓝牙扫描.
     *
     * @param enabled true 打开扫描 false关闭扫描
     */
    private static void toggleScan(boolean enabled)
    {

        if (enabled)
        {
            DebugLog.logInfo(TAG, "打开扫描新接口");
            // Stopping needs this same callback object, which is why it is held in a single static
            // field.
            leScanner.startScan(scanCallback);
        }
        else
        {
            DebugLog.logInfo(TAG, "关闭扫描新接口");
            leScanner.stopScan(scanCallback);
        }
        // Set after the platform call, so a call that throws leaves the flag unchanged.
        scanning = enabled;
    }

    /**
     * 扫描结果回调.
     */
    private static ScanCallback scanCallback = new ScanCallback()
    {
        @Override
        public void onBatchScanResults(List<ScanResult> results)
        {
            // Batch results and failures go only to the base class; the listener hears only single
            // results.
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode)
        {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            BluetoothDevice device = result.getDevice();
            DebugLog.logInfo(TAG, "扫描:" + device.getName() + " " + device.getAddress() + " 信号:" + result.getRssi());
            // 是否为空
            if (TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress())) return;

            // 检测该设备是否需要过滤
            if (TextUtils.isEmpty(deviceNameFilter) == false &&
                    device.getName().toLowerCase().contains(deviceNameFilter.toLowerCase()) == false)
            {
                // The filter is a case-insensitive substring test: the filter "band" accepts
                // "MyBAND-01" but rejects "Watch 2". An empty or null filter accepts every named
                // device.
                return;
            }

            // 找到相符的设备
            if (scanListener != null)
            {
                scanListener.onLeScan(device, result.getRssi());
            }
        }
    };

}
