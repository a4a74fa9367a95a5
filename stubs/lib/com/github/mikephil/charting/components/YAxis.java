// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.components;

/** A vertical axis; its grid lines and zero line run across the data. */
public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;

    public boolean isDrawZeroLineEnabled() { return mDrawZeroLine; }

    public void setDrawZeroLine(boolean enabled) { mDrawZeroLine = enabled; }
}
