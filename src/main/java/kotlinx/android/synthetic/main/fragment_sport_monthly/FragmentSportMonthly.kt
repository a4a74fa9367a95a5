/*
 * Same lookup pattern for the monthly sport layout: each read searches the fragment's view again
 * and throws when the view or the id is absent. Code that reads one repeatedly can keep the result
 * in a local variable.
 */
package kotlinx.android.synthetic.main.fragment_sport_monthly

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.bravefen.R
import com.github.mikephil.charting.charts.BarChart

/** Views of fragment_sport_monthly.xml, looked up in the fragment's view. */
val Fragment.monthlyBarChart: BarChart get() = view!!.findViewById<BarChart>(R.id.monthlyBarChart)!!
val Fragment.xTextViewLabelsContainer: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.xTextViewLabelsContainer)!!
val Fragment.reportRecyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.reportRecyclerView)!!
