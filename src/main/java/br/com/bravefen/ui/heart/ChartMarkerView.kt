/*
 * Marker drawn over a highlighted chart entry. It writes the entry's y value as whole bpm into its
 * label, then lets MarkerView measure and lay out.
 */
package br.com.bravefen.ui.heart

import android.content.Context
import android.widget.TextView

import br.com.bravefen.R

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * The heart chart's marker: the selected bar's value in bpm.
 */
class ChartMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // A null entry shows 0, and y is truncated, so 72.9 shows as "72".
        tvContent.text = String.format(context.getString(R.string.x_bpm), (e?.y ?: 0f).toInt().toString())
        // The text is set first so the base class measures the view with the new value.
        super.refreshContent(e, highlight)
    }
}
