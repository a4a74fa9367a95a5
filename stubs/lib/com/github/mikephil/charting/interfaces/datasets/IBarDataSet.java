// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set drawn as bars. */
public interface IBarDataSet extends IDataSet {
}
