/*
 * Wraps android.util.Log so that all SDK logging can be switched on and off with one static flag;
 * info and debug are aliases for i and log.
 */
package cn.selnorex.bluetooth.convert;

import android.util.Log;

/**
 * SDK 日志, BluetoothAppContext.init 打开或关闭
 */
public class Logger
{
    /**
     * Off by default, so nothing is logged until it is set to true; the value is read again on
     * every call.
     */
    public static boolean enabled = false;

    public static void log(String tag, String msg)
    {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        if (enabled) Log.i(tag, msg);
    }

    public static void info(String tag, String msg)
    {
        i(tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        log(tag, msg);
    }
}
