// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** A part of a chart (axis, legend, description) that can be switched off, with its text look. */
public class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;
    private Typeface mTypeface;
    private float mXOffset = 5f;

    public boolean isEnabled() { return mEnabled; }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public int getTextColor() { return mTextColor; }

    public void setTextColor(int color) { mTextColor = color; }

    /**
     * setTextSize keeps any size here; MPAndroidChart clamps it to 6–24 dp.
     */
    public float getTextSize() { return mTextSize; }

    /** Size in dp. */
    public void setTextSize(float size) { mTextSize = size; }

    public Typeface getTypeface() { return mTypeface; }

    public void setTypeface(Typeface typeface) { mTypeface = typeface; }

    public float getXOffset() { return mXOffset; }

    /** Distance in dp between the labels and what they belong to. */
    public void setXOffset(float offset) { mXOffset = offset; }
}
