package br.com.bravefen.helpers;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows x values as HH:mm clock times, each value being an offset added to a fixed origin.
 */
public class HourAxisValueFormatter extends DefaultAxisValueFormatter {

    /// the time stamp that represents the origin of the x values
    private final long referenceTimestamp;

    /**
     * SimpleDateFormat is not thread-safe; this shared instance assumes formatting from one
     * thread.
     */
    private final DateFormat mDateFormat;

    public HourAxisValueFormatter(long referenceTimestamp) {
        // Zero decimal digits for the default formatting, matching getDecimalDigits below.
        super(0);

        this.referenceTimestamp = referenceTimestamp;
        this.mDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    /**
     * Called when a value from an axis is to be formatted
     * before being drawn. For performance reasons, avoid excessive calculations
     * and memory allocations inside this method.
     *
     * @param value the value to be formatted
     * @param axis the axis the value belongs to
     * @return the value as an HH:mm time
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Value and reference are in the same unit that Date expects (milliseconds); the float is
        // truncated, so 1500.9 adds 1500.
        long convertedTimestamp = referenceTimestamp + (long) value;

        // Retrieve original HOUR from reference timestamp
        return getHour(convertedTimestamp);
    }

    private String getHour(long timestamp){
        try{
            Date date = new Date(timestamp);
            return mDateFormat.format(date);
        }
        catch(Exception ex){
            // A formatting failure shows "xx" instead of failing the chart draw.
            return "xx";
        }
    }

    @Override
    public int getDecimalDigits() { return 0; }
}
