// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars of one series. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
