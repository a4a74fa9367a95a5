// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each entry as a bar from zero to its value, in its data set's colour. */
public class BarChartRenderer extends DataRenderer {

    /** Bar width in x units. */
    private static final float BAR_WIDTH = 0.85f;

    protected final BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                mRenderPaint.setColor(set.getColor(j));
                // Width is fixed at 0.85 x units here; the library reads BarData's bar width,
                // whose default is 0.85.
                c.drawRect(toPixelX(e.getX() - BAR_WIDTH / 2f), toPixelY(Math.max(e.getY(), 0f)),
                        toPixelX(e.getX() + BAR_WIDTH / 2f), toPixelY(Math.min(e.getY(), 0f)), mRenderPaint);
            }
        }
    }
}
