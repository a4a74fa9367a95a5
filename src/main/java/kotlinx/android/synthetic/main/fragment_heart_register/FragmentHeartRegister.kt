/*
 * Extension properties that look up this fragment's layout views by id on each access, with no
 * caching. Each one force-unwraps both the fragment's view and the lookup result. Reading any of
 * them before the view exists, after it is destroyed, or on a layout without that id therefore
 * throws.
 */
package kotlinx.android.synthetic.main.fragment_heart_register

import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.bravefen.R
import com.github.mikephil.charting.charts.BarChart

/** Views of fragment_heart_register.xml, looked up in the fragment's view. */
val Fragment.prevButton: ImageButton get() = view!!.findViewById<ImageButton>(R.id.prevButton)!!
val Fragment.nextButton: ImageButton get() = view!!.findViewById<ImageButton>(R.id.nextButton)!!
val Fragment.monthTextView: TextView get() = view!!.findViewById<TextView>(R.id.monthTextView)!!
val Fragment.medHeartDataTextView: TextView get() = view!!.findViewById<TextView>(R.id.medHeartDataTextView)!!
val Fragment.progressBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressBar)!!
val Fragment.heartRegisterBarChart: BarChart get() = view!!.findViewById<BarChart>(R.id.heartRegisterBarChart)!!
val Fragment.monthRegistersButton: Button get() = view!!.findViewById<Button>(R.id.monthRegistersButton)!!
