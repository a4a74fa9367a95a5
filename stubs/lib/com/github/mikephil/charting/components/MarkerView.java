// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** A marker made from a layout, drawn centred above the selected value and kept inside the chart. */
public class MarkerView extends RelativeLayout implements IMarker {

    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    public Chart<?> getChartView() { return mChart; }

    public void setChartView(Chart<?> chart) { mChart = chart; }

    /** Subclasses fill their views from the entry, then call this to size the marker again. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // Centred above the point here; MPAndroidChart puts the top-left corner at the point plus
        // getOffset(), zero by default.
        float x = posX - getWidth() / 2f;
        float y = posY - getHeight();
        if (mChart != null) x = Math.max(0, Math.min(x, mChart.getWidth() - getWidth()));
        y = Math.max(0, y);
        int saved = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
