// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.data;

/** One bar: x position and height. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
