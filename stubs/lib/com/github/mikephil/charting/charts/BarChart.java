// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/** Draws its entries as bars, one x unit apart. */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /**
     * Half an x unit of space is always added here; MPAndroidChart adds it only with
     * setFitBars(true).
     */
    @Override
    public BarData getBarData() { return mData; }

    /** Half a bar of space at each end, so the outer bars are whole. */
    @Override
    protected float xSpace() { return 0.5f; }
}
