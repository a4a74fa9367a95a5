package br.com.bravefen.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import br.com.bravefen.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

import java.util.List;

/**
 * Line chart with a shared look: no legend, description or right axis, and x labels taken from a
 * caller-supplied list.
 */
public class CustomLineChart extends LineChart {

    /**
     * Never assigned in this class, so the axis gets a null typeface unless a subclass sets it.
     */
    private Typeface mTf;

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * xLabels must hold an entry for each x index the chart asks about.
     */
    public void configureLineChart(int labelCount, List<String> xLabels) {
        // common
        getDescription().setEnabled(false);
        setDrawGridBackground(false);

        // disable legend
        getLegend().setEnabled(false);

        // no data label color and text
        setNoDataText(getContext().getString(R.string.no_data_chart));
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // bottom axis
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Shifts the x labels 20 units from the axis.
        xAxis.setXOffset(20);
        xAxis.setTextColor(getResources().getColor(R.color.technosLightGray));
        xAxis.setAxisLineColor(getResources().getColor(R.color.backgroundGray));
        xAxis.setGridColor(getResources().getColor(R.color.backgroundGray));

        animateX(750);

        xAxis.setLabelCount(labelCount);
        xAxis.setValueFormatter((value, axis) -> {
            // Value is truncated to an index, so 2.7 reads xLabels[2]; a value at or beyond xLabels'
            // size throws, and an empty list gives blank labels.
            if (!xLabels.isEmpty()) return xLabels.get((int)value);

            return "";
        });

        getAxisRight().setEnabled(false);
    }

}
