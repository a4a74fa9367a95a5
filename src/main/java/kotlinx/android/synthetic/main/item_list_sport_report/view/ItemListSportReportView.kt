package kotlinx.android.synthetic.main.item_list_sport_report.view

import android.view.View
import android.widget.TextView
import br.com.bravefen.R

/** Views of item_list_sport_report.xml, looked up in an inflated row. */
val View.title: TextView get() = findViewById<TextView>(R.id.title)!!
/**
 * Searches this row and its children, and throws when the row lacks the id.
 */
val View.value: TextView get() = findViewById<TextView>(R.id.value)!!
