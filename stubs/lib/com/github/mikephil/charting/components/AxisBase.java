// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Line, grid and labels of an axis. */
public class AxisBase extends ComponentBase {

    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mCenterAxisLabels;
    private IAxisValueFormatter mValueFormatter;

    public boolean isDrawLabels() { return mDrawLabels; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawGridLines() { return mDrawGridLines; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawAxisLine() { return mDrawAxisLine; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public int getGridColor() { return mGridColor; }

    public void setGridColor(int color) { mGridColor = color; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    /**
     * setLabelCount below only raises counts under 1 to 1, while the library keeps the count
     * between 2 and 25.
     */
    public int getLabelCount() { return mLabelCount; }

    /** Largest number of labels drawn. */
    public void setLabelCount(int count) { mLabelCount = Math.max(1, count); }

    public float getGranularity() { return mGranularity; }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) { mGranularity = granularity; }

    public boolean isCenterAxisLabels() { return mCenterAxisLabels; }

    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }

    /**
     * This stub always uses zero decimal digits, while the library derives the digit count from
     * the axis range.
     */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) mValueFormatter = new DefaultAxisValueFormatter(0);
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) { mValueFormatter = formatter; }
}
