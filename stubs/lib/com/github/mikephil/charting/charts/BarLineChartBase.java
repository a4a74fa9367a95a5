// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with an x axis and two y axes, mapping x and y values linearly onto its content. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T>
        implements ChartInterface {

    /**
     * This stub always draws five y lines and labels, evenly spaced from the chart minimum to the
     * maximum, unlike MPAndroidChart, where the axis label count setting decides how many appear.
     */
    private static final int Y_GRID_LINES = 4;

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCustomViewPort;
    private final float[] mCustomOffsets = new float[4];
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    /** Fixed space around the content, in dp, instead of the space worked out from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPort = true;
        mCustomOffsets[0] = left;
        mCustomOffsets[1] = top;
        mCustomOffsets[2] = right;
        mCustomOffsets[3] = bottom;
        invalidate();
    }

    /** Goes back to the space worked out from the labels, legend and extra offsets. */
    public void resetViewPortOffsets() {
        mCustomViewPort = false;
        invalidate();
    }

    /** Pinch scaling is not drawn by this stand-in; the flag is kept. */
    public boolean isScaleEnabled() { return mScaleEnabled; }

    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    /** Space in x units left of the first and right of the last entry. */
    protected float xSpace() { return 0f; }

    @Override
    public float getXChartMin() { return mData == null ? 0f : mData.getXMin() - xSpace(); }

    @Override
    public float getXChartMax() {
        float max = mData == null ? 1f : mData.getXMax() + xSpace();
        return max <= getXChartMin() ? getXChartMin() + 1f : max;
    }

    @Override
    public float getYChartMin() { return mData == null ? 0f : Math.min(0f, mData.getYMin()); }

    @Override
    public float getYChartMax() {
        float max = mData == null ? 1f : Math.max(0f, mData.getYMax());
        return max <= getYChartMin() ? getYChartMin() + 1f : max;
    }

    protected float pixelX(float x) {
        return mViewPortHandler.contentLeft()
                + (x - getXChartMin()) / (getXChartMax() - getXChartMin()) * mViewPortHandler.contentWidth();
    }

    protected float pixelY(float y) {
        return mViewPortHandler.contentBottom()
                - (y - getYChartMin()) / (getYChartMax() - getYChartMin()) * mViewPortHandler.contentHeight();
    }

    private float xLabelSpace() {
        return mXAxis.isEnabled() && mXAxis.isDrawLabels() ? dp(mXAxis.getTextSize() + mXAxis.getXOffset()) : 0f;
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPort) {
            mViewPortHandler.restrainViewPort(dp(mCustomOffsets[0]), dp(mCustomOffsets[1]),
                    dp(mCustomOffsets[2]), dp(mCustomOffsets[3]));
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.restrainViewPort(dp(mExtraLeft + 4), dp(mExtraTop + 4) + (bottom ? 0f : xLabelSpace()),
                dp(mExtraRight + 4), dp(mExtraBottom + 4) + (bottom ? xLabelSpace() : 0f) + legendHeight());
    }

    @Override
    protected void drawAxes(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mAxisPaint);
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(dp(1));
        drawYAxis(c, mAxisLeft, r, true);
        drawYAxis(c, mAxisRight, r, false);
        if (!mXAxis.isEnabled()) return;

        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? r.bottom : r.top;
        if (mXAxis.isDrawAxisLine()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            c.drawLine(r.left, axisY, r.right, axisY, mAxisPaint);
        }
        float first = (float) Math.ceil(mData.getXMin());
        float last = mData.getXMax();
        float step = Math.max(mXAxis.getGranularity(), (float) Math.ceil((last - first + 1) / mXAxis.getLabelCount()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setTypeface(mXAxis.getTypeface());
        mTextPaint.setColor(mXAxis.getTextColor());
        for (float v = first; step > 0 && v <= last; v += step) {
            float x = pixelX(v);
            if (mXAxis.isDrawGridLines()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                c.drawLine(x, r.top, x, r.bottom, mAxisPaint);
            }
            if (mXAxis.isDrawLabels()) {
                float gap = dp(mXAxis.getXOffset());
                float y = bottom ? axisY + gap + dp(mXAxis.getTextSize()) : axisY - gap;
                c.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x, y, mTextPaint);
            }
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, RectF r, boolean left) {
        if (!axis.isEnabled()) return;
        float min = getYChartMin();
        float max = getYChartMax();
        mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTypeface(axis.getTypeface());
        mTextPaint.setColor(axis.getTextColor());
        for (int i = 0; i <= Y_GRID_LINES; i++) {
            float value = min + (max - min) * i / Y_GRID_LINES;
            float y = pixelY(value);
            if (axis.isDrawGridLines()) {
                mAxisPaint.setColor(axis.getGridColor());
                c.drawLine(r.left, y, r.right, y, mAxisPaint);
            }
            if (axis.isDrawLabels()) {
                c.drawText(axis.getValueFormatter().getFormattedValue(value, axis), left ? r.left : r.right, y, mTextPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            c.drawLine(r.left, pixelY(0f), r.right, pixelY(0f), mAxisPaint);
        }
        if (axis.isDrawAxisLine()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            float x = left ? r.left : r.right;
            c.drawLine(x, r.top, x, r.bottom, mAxisPaint);
        }
    }

    /** The entry nearest to the touched x, if it is within half an x unit. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF r = mViewPortHandler.getContentRect();
        if (r.width() <= 0) return null;
        float value = getXChartMin() + (x - r.left) / r.width() * (getXChartMax() - getXChartMin());
        Highlight best = null;
        float bestDistance = 0.5f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(e.getX() - value);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[] {pixelX(h.getX()), pixelY(Math.max(h.getY(), 0f))};
    }
}
