/*
 * Bar chart renderer that keeps the inherited bar drawing but changes how each value label is
 * drawn: the canvas is turned 60 degrees counter-clockwise about the label's anchor point, and the
 * formatted text gets leading spaces before it is painted with the inherited value paint.
 */
package br.com.bravefen.ui.activities;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomBarChartRenderer extends BarChartRenderer {

  public CustomBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
      ViewPortHandler viewPortHandler) {
    super(chart, animator, viewPortHandler);
  }

  @Override
  public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
      int dataSetIndex, float x, float y, int color) {
    // The save and restore pair brackets the rotation, so later drawing on the canvas is not
    // tilted.
    c.save();
    c.rotate(-60, x, y);
    StringBuilder label =
        new StringBuilder(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler));
    int length = label.length();

    // length is read before the loop, so a label of n characters gets n + 6 leading spaces; "12"
    // becomes eight spaces followed by "12".
    for (int i = 0; i < length + 6; i++) {
      label.insert(0, " ");
    }

    c.drawText(label.toString(), x, y, mValuePaint);
    c.restore();
  }
}
