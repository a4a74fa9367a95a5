// Stand-in for TimezOut (com.portocarrero.timeout, not served by Maven Central): written from this app's callers.
package com.portocarrero.timeout;

/** Told when the TimezOut timer runs out. */
public interface TimezOutListener {

    void onTimeOut();
}
