// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that draws its data through its renderer, or its no-data text when it has none; a tap
 * selects the nearest value, tells the listener and shows the marker there.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet>> extends View {

    protected T mData;
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DataRenderer mRenderer;
    protected Highlight mHighlighted;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Extra space around the content, in dp. */
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    /**
     * This stub keeps the description but never draws it, whereas MPAndroidChart draws its
     * description text in the lower right corner when it is enabled.
     */
    private final ComponentBase mDescription = new ComponentBase();
    private final ComponentBase mLegend = new ComponentBase();
    private String mNoDataText = "";
    private int mNoDataTextColor = Color.BLACK;
    private boolean mTouchEnabled = true;
    private boolean mDrawMarkers = true;
    private IMarker mMarker;
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the content rectangle of mViewPortHandler from the chart's size and settings. */
    protected abstract void calculateOffsets();

    protected abstract void drawAxes(Canvas c);

    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel position of a highlighted value. */
    protected abstract float[] getMarkerPosition(Highlight h);

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    /** Removes the data; the no-data text shows. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    public ComponentBase getDescription() { return mDescription; }

    public ComponentBase getLegend() { return mLegend; }

    public String getNoDataText() { return mNoDataText; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public int getNoDataTextColor() { return mNoDataTextColor; }

    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }

    public boolean isTouchEnabled() { return mTouchEnabled; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public IMarker getMarker() { return mMarker; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { mSelectionListener = listener; }

    public ChartAnimator getAnimator() { return mAnimator; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }

    /** Extra space on each side, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public float getExtraTopOffset() { return mExtraTop; }

    public void setExtraTopOffset(float offset) { mExtraTop = offset; }

    /** Draws the data from left to right over the given time. */
    public void animateX(int durationMillis) { mAnimator.animateX(durationMillis); }

    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    protected boolean hasData() { return mData != null && mData.getEntryCount() > 0; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub also treats data with no entries as no data and shows the no-data text,
        // whereas MPAndroidChart shows that text only when the data object itself is null.
        if (!hasData()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        calculateOffsets();
        drawAxes(canvas);
        mRenderer.drawData(canvas);
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        if (mDrawMarkers && mMarker != null && mHighlighted != null) {
            Entry e = getEntryForHighlight(mHighlighted);
            if (e != null) {
                float[] pos = getMarkerPosition(mHighlighted);
                mMarker.refreshContent(e, mHighlighted);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Height of the legend line below the content, in pixels (0 when not shown). */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mData == null) return 0f;
        for (IDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) return dp(mLegend.getTextSize() + 8);
        }
        return 0f;
    }

    private void drawLegend(Canvas canvas) {
        if (legendHeight() == 0f) return;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float size = dp(mLegend.getTextSize());
        float x = dp(4);
        float baseline = getHeight() - dp(4);
        for (IDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            mTextPaint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - size, x + size, baseline, mTextPaint);
            x += size + dp(4);
            mTextPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(12);
        }
    }

    /** The entry a highlight points at, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        IDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = mData.isHighlightEnabled() ? getHighlightByTouchPoint(event.getX(), event.getY()) : null;
            if (h == null || h.equalTo(mHighlighted)) {
                mHighlighted = null;
                if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            } else {
                mHighlighted = h;
                if (mSelectionListener != null) mSelectionListener.onValueSelected(getEntryForHighlight(h), h);
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
