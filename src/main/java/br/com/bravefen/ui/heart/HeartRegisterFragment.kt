/*
 * Shows one month of daily heart rates as a bar chart, with buttons to step between months. The
 * `calendar` field holds the shown month, and `setupCalendarController` copies it into
 * `selectedMonth` and `selectedYear`, so any change to `calendar` must be followed by that call
 * before a request is made. `vm.heart.requestMonthRates` starts the fetch. The `monthRates`
 * observer sets the average text and asks `vm.heart` to transform the rates, and the
 * `transformedMonthRates` observer draws the chart and clears the `loading` flag. The `loading`
 * flag drives the progress bar.
 */
package br.com.bravefen.ui.heart

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import br.com.bravefen.R
import br.com.bravefen.model.db.entity.DayHeartRate
import br.com.bravefen.ui.old.BaseFragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler

import kotlinx.android.synthetic.main.fragment_heart_register.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HeartRegisterFragment : BaseFragment() {

    /**
     * Shown month; it moves only through `updateChart`, and Calendar.add rolls the year, so
     * January minus one month gives December of the year before.
     */
    lateinit var calendar: Calendar
    /**
     * Zero-based as in Calendar, with January as 0; requests add 1, so March (2) is sent as 3.
     */
    private var selectedMonth: Int = 0
    private var selectedYear: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_heart_register, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendar = Calendar.getInstance()
        // Next is hidden and disabled while the current month is shown, so the user cannot step
        // into months after it.
        if (isCurrentMonth(calendar)) {
            nextButton.visibility = View.INVISIBLE
            nextButton.isEnabled = false
        }

        setupCalendarController()

        setupListeners()
        setupObservers()

        vm.heart.requestMonthRates(selectedMonth + 1, selectedYear)
    }

    private fun setupCalendarController() {
        // The label is the long month name in the default locale, capitalized, then " / " and the
        // year.
        val selectedMonthLong = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)
        monthTextView.text = String.format("%s / %s", selectedMonthLong.capitalize(), selectedYear)
    }

    private fun setupObservers() {
        vm.heart.observable.monthRates.observe(this, Observer { rates ->
            if (rates != null) {
                // The chart is not drawn here; it is drawn only when `transformedMonthRates`
                // emits.
                vm.heart.transformDayHeartRates(selectedMonth + 1, selectedYear, rates)
                val text = String.format(getString(R.string.avarage_heart_bpm), vm.heart.getAverageHeartRate(rates).toString())
                medHeartDataTextView.text = text
            }
        })

        vm.heart.observable.transformedMonthRates.observe(this, Observer { dayRates ->
            if (dayRates != null) {
                setupChart(dayRates)
                // Loading is cleared only once transformed day rates arrive, not when the raw
                // month rates arrive.
                vm.heart.loading.value = false
            }
        })

        vm.heart.loading.observe(this, Observer{ isLoading ->
            isLoading?.let {
                progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setupChart(heartRates: List<DayHeartRate>) {
        val sp = vm.pixelsToSp(20)

        if (heartRates.isNotEmpty()) {
            // The bars use a reversed copy, so bar 0 is the last item of `heartRates`. The x-axis
            // formatter indexes the same copy, so each label stays with its bar.
            val reversedRates = heartRates.toMutableList()
            reversedRates.reverse()
            // Returns if the fragment has no context; the later `context!!` calls rely on this
            // check.
            context ?: return

            heartRegisterBarChart.xAxis.isDrawLabels = true
            heartRegisterBarChart.xAxis.isDrawGridLines = false
            heartRegisterBarChart.xAxis.isDrawAxisLine = true
            heartRegisterBarChart.xAxis.textSize = sp
            heartRegisterBarChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            heartRegisterBarChart.xAxis.textColor = Color.LTGRAY

            heartRegisterBarChart.axisLeft.isDrawLabels = false
            heartRegisterBarChart.axisLeft.isDrawAxisLine = false
            heartRegisterBarChart.axisLeft.isDrawGridLines = true
            heartRegisterBarChart.axisLeft.setDrawZeroLine(true)
            heartRegisterBarChart.axisLeft.gridColor = Color.LTGRAY

            heartRegisterBarChart.axisRight.isEnabled = false

            heartRegisterBarChart.legend.isEnabled = true
            heartRegisterBarChart.legend.textColor = Color.LTGRAY

            heartRegisterBarChart.description.isEnabled = false
            heartRegisterBarChart.setViewPortOffsets(20F, 16F, 20F, 4F)
            heartRegisterBarChart.isScaleEnabled = false
            heartRegisterBarChart.resetViewPortOffsets()
            heartRegisterBarChart.isTouchEnabled = true
            heartRegisterBarChart.setDrawMarkers(true)
            heartRegisterBarChart.setExtraOffsets(10F, 10F, 10F, 10F)

            // Asks for one x label per day entry.
            heartRegisterBarChart.xAxis.labelCount = heartRates.size

            heartRegisterBarChart.xAxis.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return try {
                        // Turns the bar index back into a day number: value 0.0 reads
                        // `reversedRates[0].date`, parses it with the app's date pattern and
                        // returns its day of month. A parse failure or an index out of range gives
                        // an empty label.
                        val sdf = SimpleDateFormat(getString(R.string.date_only_portuguese_format), Locale.getDefault())
                        val cal = Calendar.getInstance()
                        cal.time = sdf.parse(reversedRates[value.toInt()].date)
                        cal.get(Calendar.DAY_OF_MONTH).toString()
                    } catch (e: Exception) {
                        ""
                    }
                }
            }

            // The marker view is attached to the chart and shows the tapped bar.
            val mv = ChartMarkerView(context!!, R.layout.custom_marker_view)

            mv.chartView = heartRegisterBarChart
            heartRegisterBarChart.marker = mv

            heartRegisterBarChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onNothingSelected() {

                }

                // A selection is only logged; nothing else reacts to it.
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    Log.i("Activity", "Selected: $e, dataSet: ${h?.dataSetIndex}")
                }
            })

            // Each bar has x set to its position in the reversed list and y set to that day's bpm.
            val avarageHeartRatesEntries = reversedRates.mapIndexed { index, value ->
                BarEntry(index.toFloat(), value.bpm.toFloat())
            }

            val set1 = BarDataSet(avarageHeartRatesEntries, getString(R.string.days))

            set1.colors = arrayOf(ContextCompat.getColor(context!!, R.color.colorPrimary)).toList()
            // Returns an empty string so no value text is drawn above the bars.
            set1.valueFormatter = object : IValueFormatter {
                override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                    return ""
                }
            }

            val dataSets = arrayOf<IBarDataSet>(set1)

            val data = BarData(*dataSets)
            data.isHighlightEnabled = true

            heartRegisterBarChart.data = data
            // This text appears whenever the chart has no data, for example after `clear()` in the
            // empty branch.
            heartRegisterBarChart.noDataText = getString(R.string.no_data_chart)
            heartRegisterBarChart.noDataTextColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
            heartRegisterBarChart.invalidate()
        } else {
            // `updateChart` uses this empty-list branch to blank the chart while the next month
            // loads.
            context ?: return
            heartRegisterBarChart.noDataText = getString(R.string.no_data_chart)
            heartRegisterBarChart.noDataTextColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
            heartRegisterBarChart.clear()
        }

    }

    private fun setupListeners() {
        monthRegistersButton.setOnClickListener {
            // Passes the zero-based month, unlike `requestMonthRates`, which receives month + 1.
            FullHeartRegisterActivity.start(it.context, selectedMonth, selectedYear)
        }

        nextButton.setOnClickListener {
            // The check runs after the move, so reaching the current month hides Next again.
            updateChart(1)

            if (isCurrentMonth(calendar)) {
                nextButton.visibility = View.INVISIBLE
                nextButton.isEnabled = false
            }

        }

        prevButton.setOnClickListener {
            // A month before the shown one can never be the current month, so Next is always made
            // available again.
            updateChart(-1)
            nextButton.visibility = View.VISIBLE
            nextButton.isEnabled = true
        }

    }

    /**
     * A null `amount` reloads the same month. A non-null amount shifts `calendar` first; then the
     * label, chart and average are reset before the new request.
     */
    private fun updateChart(amount: Int? = null) {
        amount?.let { calendar.add(Calendar.MONTH, it) }
        setupCalendarController()
        setupChart(listOf())
        medHeartDataTextView.text = ""
        vm.heart.requestMonthRates(selectedMonth + 1, selectedYear)
    }

    /**
     * Page visibility triggers a reload of the selected month, but only once the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Refetches each time the page becomes visible, for the month already selected; before
        // its view exists onViewCreated makes the first request.
        if (isVisibleToUser && view != null)
            updateChart()
    }

    /**
     * Only month and year are compared with the current time, so the day and the time of day play
     * no part.
     */
    private fun isCurrentMonth (calendar: Calendar): Boolean {
        val now = Calendar.getInstance()
        return calendar[Calendar.MONTH] == now[Calendar.MONTH] && calendar[Calendar.YEAR] == now[Calendar.YEAR]
    }
}
