/*
 * Static holder for a Context. init prefers the application context so the stored one outlives any
 * activity passed in, and getContext returns null before init.
 */
package cn.selnorex.ota.util;

import android.content.Context;

/**
 * OTA 库持有的应用 Context
 */
public class OtaAppContext
{
    private static Context context;

    public static void init(Context context)
    {
        OtaAppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext()
    {
        return context;
    }
}
