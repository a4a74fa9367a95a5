// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a chart's data into its content rectangle, and the value labels above the entries. */
public abstract class DataRenderer {

    protected final ChartInterface mProvider;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected DataRenderer(ChartInterface provider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mProvider = provider;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas c);

    /**
     * This stub uses one label layout for every chart type, 4 dp above the bar top or point, while
     * the library leaves this method abstract for each renderer.
     */
    public void drawValues(Canvas c) {
        ChartData<?> data = mProvider.getData();
        if (data == null) return;
        float density = Resources.getSystem().getDisplayMetrics().density;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(set.getValueTextSize() * density);
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, toPixelX(e.getX()),
                        toPixelY(Math.max(e.getY(), 0f)) - 4 * density, set.getColor(j));
            }
        }
    }

    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
            int dataSetIndex, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint);
    }

    /** Entries drawn so far by an x animation. */
    protected int visibleCount(IDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    /**
     * This stub maps the whole chart range linearly onto the content rectangle, so zoom and pan
     * have no effect, unlike the library's matrix-based transform.
     */
    protected float toPixelX(float x) {
        float range = mProvider.getXChartMax() - mProvider.getXChartMin();
        return mViewPortHandler.contentLeft()
                + (x - mProvider.getXChartMin()) / range * mViewPortHandler.contentWidth();
    }

    protected float toPixelY(float y) {
        float range = mProvider.getYChartMax() - mProvider.getYChartMin();
        return mViewPortHandler.contentBottom()
                - (y - mProvider.getYChartMin()) / range * mViewPortHandler.contentHeight() * mAnimator.getPhaseY();
    }
}
