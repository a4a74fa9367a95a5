/*
 * Holds the single application Context the SDK uses, plus the logging switch;
 * BluetoothConnectionManager.connect does nothing until init has stored a context.
 */
package cn.selnorex.bluetooth;

import android.content.Context;

import cn.selnorex.bluetooth.convert.Logger;

/**
 * SDK 持有的应用 Context
 */
public enum BluetoothAppContext
{
    INSTANCE;

    private Context context;

    public void init(Context context, boolean debug)
    {
        // An Activity passed in is swapped for its application context, so the enum does not keep
        // the Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.enabled = debug;
    }

    public Context getContext()
    {
        return context;
    }
}
