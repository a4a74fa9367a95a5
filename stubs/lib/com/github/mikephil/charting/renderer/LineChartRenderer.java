// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Joins the entries of each data set with straight lines, in entry order. */
public class LineChartRenderer extends DataRenderer {

    public LineChartRenderer(ChartInterface chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // This stub fixes the width at 2 dp, while the library reads each data set's line width.
        mRenderPaint.setStrokeWidth(2 * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void drawData(Canvas c) {
        ChartData<?> data = mProvider.getData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSetByIndex(i);
            mRenderPaint.setColor(set.getColor(0));
            Entry previous = null;
            // This stub draws only segments, with no circles at entries, which the library draws
            // by default.
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                if (previous != null) {
                    c.drawLine(toPixelX(previous.getX()), toPixelY(previous.getY()),
                            toPixelX(e.getX()), toPixelY(e.getY()), mRenderPaint);
                }
                previous = e;
            }
        }
    }
}
