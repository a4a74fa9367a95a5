// Stand-in for TimezOut (com.portocarrero.timeout, not served by Maven Central): written from this app's callers.
package com.portocarrero.timeout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide timer: startTimer (re)starts it, and when the configured time passes without a
 * new start every registered listener's onTimeOut runs on the main thread.
 */
public final class TimezOut {

    /** The timer's length, in seconds. */
    public static final class Configuration {
        final int seconds;

        public Configuration(int seconds) {
            this.seconds = seconds;
        }
    }

    private static final List<TimezOutListener> listeners = new ArrayList<>();
    private static final Runnable fire = TimezOut::timeOut;
    private static Handler handler;
    private static Configuration configuration;

    private TimezOut() {
    }

    public static synchronized void initialize(Context context, Configuration config) {
        configuration = config;
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized void register(TimezOutListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Starts the timer again from zero; does nothing before initialize. */
    public static synchronized void startTimer() {
        if (handler == null) return;
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, configuration.seconds * 1000L);
    }

    private static void timeOut() {
        List<TimezOutListener> copy;
        synchronized (TimezOut.class) {
            copy = new ArrayList<>(listeners);
        }
        for (TimezOutListener listener : copy) listener.onTimeOut();
    }
}
