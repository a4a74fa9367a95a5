// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): written from this app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Axis labels as numbers with a fixed count of decimal digits. */
public class DefaultAxisValueFormatter implements IAxisValueFormatter {

    private final int mDigits;
    private final DecimalFormat mFormat;

    public DefaultAxisValueFormatter(int digits) {
        mDigits = digits;
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < digits; i++) pattern.append(i == 0 ? ".0" : "0");
        // The pattern has no grouping separator, unlike the library's formatter, whose pattern
        // starts with ###,###,###,##0.
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }

    public int getDecimalDigits() { return mDigits; }
}
