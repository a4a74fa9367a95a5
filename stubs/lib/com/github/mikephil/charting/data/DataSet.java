// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Entries with a label, colours and value-label settings. */
public class DataSet<T extends Entry> implements IDataSet {

    protected final List<T> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 10f;
    private boolean mDrawValues = true;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() { return mLabel; }

    @Override
    public int getEntryCount() { return mEntries.size(); }

    @Override
    public T getEntryForIndex(int index) { return mEntries.get(index); }

    public List<Integer> getColors() { return mColors; }

    public void setColors(List<Integer> colors) { mColors = colors; }

    @Override
    public int getColor(int index) {
        // With no colours this stub gives black, while the library divides by the empty list's
        // size and throws.
        return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    @Override
    public IValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // This stub shows at most one decimal and no grouping, while the library's default
            // always shows one decimal, with grouping.
            final DecimalFormat format = new DecimalFormat("0.#");
            mValueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
        }
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) { mValueFormatter = formatter; }

    @Override
    public float getValueTextSize() { return mValueTextSize; }

    /** Size in dp. */
    public void setValueTextSize(float size) { mValueTextSize = size; }

    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
}
