// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart shows, with their value ranges. */
public class ChartData<T extends IDataSet> {

    private final List<T> mDataSets;
    private boolean mHighlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    /**
     * An index outside the list throws here, while the library returns null.
     */
    public T getDataSetByIndex(int index) { return mDataSets.get(index); }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    public float getXMin() { return range(true, false); }

    public float getXMax() { return range(true, true); }

    public float getYMin() { return range(false, false); }

    public float getYMax() { return range(false, true); }

    /**
     * This stub scans every entry on each call, while the library caches these bounds until
     * notifyDataChanged.
     */
    private float range(boolean x, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                result = max ? Math.max(result, v) : Math.min(result, v);
            }
        }
        return getEntryCount() == 0 ? 0f : result;
    }
}
