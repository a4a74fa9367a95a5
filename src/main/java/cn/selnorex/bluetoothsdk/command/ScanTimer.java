/*
 * Limits a BLE scan to a number of seconds, or runs it with no limit, on top of LegacyScanner. A
 * timed scan starts the scanner and posts a one-second countdown on the handler; each tick lowers
 * remainingSeconds, and the last tick calls stopScan(true). remainingSeconds also marks whether a
 * timed scan is running, and stopScan sets it to zero so the next timed start begins a new scan.
 */
package cn.selnorex.bluetoothsdk.command;

import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.BluetoothAppContext;
import cn.selnorex.bluetoothsdk.codec.DebugLog;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;

/**
 * 扫描定时器.
 */
public enum ScanTimer
{
    /**
     * 扫描类单例.
     */
    INSTANCE;

    /**
     * 倒计时使用的handler.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * 扫描倒计时秒数.
     */
    private int remainingSeconds = 0;

    /**
     * 连续扫描标志.
     */
    private boolean continuous = false;


    /**
     * 倒计时的runnable.
     */
    private Runnable countdownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The count goes down once per second; when it reaches 0 the scan stops and the
            // listener is told with true that the time ran out (BluetoothSDK.SCAN_SECONDS).
            remainingSeconds--;

            // Example: seconds 3 gives ticks at 1 s (2 left), 2 s (1 left) and 3 s (0 left), so
            // the scan stops after about three seconds.
            if (remainingSeconds > 0)
            {
                if (handler != null) handler.postDelayed(countdownRunnable, 1_000);
            }
            else
            {
                // 停止扫描
                stopScan(true);
            }
        }
    };

    /**
     * 开始扫描.
     *
     * @param seconds 秒数  如果为 -100 连续扫描
     */
    public boolean startScan(BluetoothScanCallBack bluetoothScanCallBack, String deviceNameFilter, int seconds)
    {
        DebugLog.logInfo(tag, "开始扫描 context " + (BluetoothAppContext.INSTANCE.getContext() != null));
        if (BluetoothAppContext.INSTANCE.getContext() == null || bluetoothScanCallBack == null) return false;

        // Only -100 means continuous; any other value, including 0 or a negative, is treated as a
        // count.
        continuous = (seconds == -100);

        if (continuous)
        {
            // 开始扫描
            if (LegacyScanner.startScan(bluetoothScanCallBack, deviceNameFilter) == false)
            {
                return false;
            }

            // Any running countdown is cancelled, which leaves the scan running until stopScan is
            // called.
            if (handler != null) handler.removeCallbacks(countdownRunnable);
        }
        else
        {
            // 如果没有在扫描了
            if (remainingSeconds <= 0)
            {
                // 开始扫描
                if (LegacyScanner.startScan(bluetoothScanCallBack, deviceNameFilter) == false)
                {
                    return false;
                }

                remainingSeconds = seconds;
                // A count of 0 or less still posts the tick, so such a scan stops after one
                // second, when the count drops below 1.
                if (handler != null) handler.postDelayed(countdownRunnable, 1_000);
            }
            else
            {
                // A repeat call during a timed scan only resets the count. Asking for 10 s with 3
                // left gives 10 more seconds, and the new listener and filter do not reach the
                // scanner.
                remainingSeconds = seconds;
                DebugLog.logInfo(tag, "已经在扫描了...,剩余:" + remainingSeconds + "秒");
            }
        }

        return true;
    }

    /**
     * 是否停止扫描.
     *
     * @param timedOut true 扫描时间到了 false 主动停止
     */
    public boolean stopScan(boolean timedOut)
    {
        DebugLog.logInfo(tag, "结束扫描");

        if (handler != null) handler.removeCallbacks(countdownRunnable);
        // Cleared before stopping, so the next timed startScan begins a new scan even if stopping
        // fails.
        remainingSeconds = 0;

        // Returns false when there is no context or when the scanner refuses to stop, as it does
        // when Bluetooth is off.
        if (BluetoothAppContext.INSTANCE.getContext() == null || !LegacyScanner.stopScan(timedOut))
        {
            return false;
        }

        return true;
    }

    private String tag = getClass().getSimpleName();
}
