/*
 * Shows a twelve-month report of one activity metric as a bar chart above a list. The report type
 * given to newInstance selects which monthly LiveData of vm.activities is observed. Each non-null
 * emission sets the number pattern, redraws the chart and replaces the list adapter. Views are
 * prepared in onViewCreated; the type and observers are set up in onActivityCreated, which then
 * asks vm.activities.reportMonthly() to load data. Month names under the bars come from text views
 * in the layout, not from the chart's axis.
 */
package br.com.bravefen.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.bravefen.R
import br.com.bravefen.model.db.entity.ReportItem
import br.com.bravefen.ui.old.BaseFragment

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_sport_monthly.*
import kotlinx.android.synthetic.main.item_list_sport_report.view.*

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class SportMonthlyFragment : BaseFragment() {

    /**
     * Values 1 to 5 select steps, calories, distances, durations or sleeps in setupObservables;
     * any other value registers no observer. The type also picks rounding, scaling, unit and bar
     * color.
     */
    private var reportType: Int = 0
    /**
     * Text size for the chart axes and bar values, assigned from vm.pixelsToSp(35) in
     * onActivityCreated.
     */
    var defaultSize: Float = 0f
    private val xTextViewLabels = ArrayList<TextView>()
    /**
     * DecimalFormat pattern read by the adapter when rows are bound. Each observer sets it before
     * populating, so rows use the pattern of the latest emission: "0" for whole numbers, "0.0" for
     * one decimal.
     */
    private var decimalPattern = "0.0"

    companion object {
        const val REPORT_TYPE = "REPORT_TYPE"

        /**
         * The type travels in the arguments under REPORT_TYPE and is read back in
         * onActivityCreated.
         */
        fun newInstance(reportType: Int): Fragment {
            val fragment = SportMonthlyFragment()
            val args = Bundle()
            args.putInt(REPORT_TYPE, reportType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sport_monthly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupXTextViewLabels()
        setupChart()
        setupRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before setupObservables, because the observed source is chosen from reportType.
        reportType = dataHolder.restoreInt(REPORT_TYPE, savedInstanceState)
        defaultSize = vm.pixelsToSp(35)

        this.setupObservables()
        // Observers are registered first, so the data this request produces reaches the chart and
        // list.
        vm.activities.reportMonthly()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the type across recreation so the same source is observed again.
        dataHolder.saveInt(REPORT_TYPE, reportType, outState)
    }

    private fun setupXTextViewLabels() {

        // Labels are collected from the container's children, in layout order, anew for each
        // view. Their order must match the month order of the bars.
        xTextViewLabels.clear()
        for (i in 0 until xTextViewLabelsContainer.childCount) {
            xTextViewLabels.add(xTextViewLabelsContainer.getChildAt(i) as TextView)
        }
    }

    private fun setupObservables() {

        val observables = vm.activities.observable

        when(reportType) {
            1 -> {
                observables.getMonthSteps().observe(viewLifecycleOwner, Observer {
                    if(it == null) return@Observer
                    decimalPattern = "0"
                    populateChart(it)
                    populateList(it)
                })
            }
            2 -> {
                observables.getMonthCalories().observe(viewLifecycleOwner, Observer {
                    if(it == null) return@Observer
                    decimalPattern = "0"
                    populateChart(it)
                    populateList(it)
                })
            }
            3 -> {
                observables.getMonthDistances().observe(viewLifecycleOwner, Observer {
                    if(it == null) return@Observer
                    decimalPattern = "0.0"
                    populateChart(it)
                    populateList(it)
                })
            }
            4 -> {
                observables.getMonthDurations().observe(viewLifecycleOwner, Observer {
                    if(it == null) return@Observer
                    decimalPattern = "0"
                    populateChart(it)
                    populateList(it)
                })
            }
            5 -> {
                observables.getMonthSleeps().observe(viewLifecycleOwner, Observer {
                    if(it == null) return@Observer
                    decimalPattern = "0"
                    populateChart(it)
                    populateList(it)
                })
            }
        }
    }

    /**
     * Setup exibição do gráfico de barras.
     */
    private fun setupChart() {

        monthlyBarChart.apply {

            // Bars are drawn by CustomBarChartRenderer, using the chart's own animator and
            // viewport handler.
            renderer = CustomBarChartRenderer(monthlyBarChart, monthlyBarChart.animator, monthlyBarChart.viewPortHandler)

            extraTopOffset = 35f
            this.setNoDataText(getString(R.string.no_data_chart))
            this.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

            // Configuração do eixo x.
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setDrawAxisLine(false)
                // Axis labels are hidden; month names are shown by xTextViewLabels under the
                // chart.
                setDrawLabels(false)

                textColor = Color.LTGRAY
                textSize = defaultSize
                labelCount = 5
                isCenterAxisLabels = true
                granularity = 1f
                axisLineColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            }

            // Configuração do eixo y.
            axisLeft.apply {
                setDrawLabels(false)
                setDrawAxisLine(false)
                setDrawGridLines(false)
                setDrawZeroLine(false)
                textSize = defaultSize
            }

            axisRight.isEnabled = false
            legend.isEnabled = false
            description.isEnabled = false

            // Margens do gráfico (reset antes, para que estas fiquem valendo).
            resetViewPortOffsets()
            setViewPortOffsets(20f, 16f, 20f, 4f)

            // Desabilita a manipulação do gráfico.
            setScaleEnabled(false)
            setTouchEnabled(false)
        }
    }

    private fun setupRecyclerView() {

        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL

        reportRecyclerView.layoutManager = llm
    }

    /**
     * Popula o gráfico com a lista recebida. Suporta a classe abstrata {@link ReportItem}.
     */
    private fun populateChart(list: List<ReportItem>) {

        // With fewer than twelve items the chart is left as it was.
        if(list.size < 12) return

        // Index 0 becomes January, so bar index, label index and month line up.
        val sorted = vm.resortToJanuaryFirst(list)

        val entries = ArrayList<BarEntry>()

        sorted.forEachIndexed { index, item ->

            entries.add(BarEntry(index.toFloat(), item.itemValue.toFloat()))

            // If the container holds fewer text views than items, the extra items get no label but
            // still get a bar.
            try {
                xTextViewLabels[index].text = vm.getMonthNameAbr(item.itemDate)
            } catch (e: IndexOutOfBoundsException) {
            }
        }

        val dataSet = BarDataSet(entries, "")

        dataSet.apply {
            valueTextSize = defaultSize
            setDrawValues(false)
        }

        // Without a context the data set keeps its default colors.
        if(context != null) {

            // Bars before and including today's keep the full report color; every later bar gets
            // alpha 50 of 255. Example: today's item at index 4 gives indexes 0 to 4 full color
            // and 5 to 11 faded. If no item falls on today, all bars stay full.
            var color = vm.activities.getReportColor(reportType)
            val colors = ArrayList<Int>()

            sorted.forEach {
                if(DateUtils.isToday(it.itemDate.time)) {

                    colors.add(color)
                    color = ColorUtils.setAlphaComponent(vm.activities.getReportColor(reportType), 50)
                } else {
                    colors.add(color)
                }
            }

            dataSet.colors = colors
        }

        monthlyBarChart.data = BarData(dataSet)
        monthlyBarChart.invalidate()
    }

    private fun populateList(list: List<ReportItem>) {

        // Same twelve-item guard as the chart. The adapter gets the list as emitted, not the
        // January-first order the chart uses.
        if(list.size < 12) return

        reportRecyclerView.adapter = RecyclerViewAdapter(list, object : Listener {
            // Rows are clickable, but this listener does nothing.
            override fun onItemClick(item: ReportItem) { }
        })
    }

    interface Listener {
        fun onItemClick(item: ReportItem)
    }

    inner class RecyclerViewAdapter(
        private var items: List<ReportItem>,
        private val listener: Listener

    ) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        /**
         * "MMMM" prints the full month name; onBindViewHolder prints it in the default locale and
         * capitalizes the first letter.
         */
        private val nameDateFormat: DateTimeFormatter = DateTimeFormat.forPattern("MMMM")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_sport_report, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The bound item is kept on the holder, and the row's click listener hands that item
            // on.
            holder.item = items[position]

            holder.itemView.apply {

                holder.item?.let {

                    this.title.text = nameDateFormat
                        .withLocale(Locale.getDefault())
                        .print(DateTime(it.itemDate)).capitalize()

                    val df = DecimalFormat(decimalPattern)
                    var dfValue = ""

                    // Steps and durations keep DecimalFormat's default half-even rounding; other
                    // types are cut toward zero. Example: distance 1550 gives 1.55, printed "1.5".
                    if (reportType != 1 && reportType != 4) df.roundingMode = RoundingMode.DOWN

                    when(reportType) {
                        // Calories and distances are divided by 1000 before formatting, sleeps by
                        // 60; steps and durations are formatted as stored.
                        2 -> dfValue = df.format(it.itemValue.toDouble().div(1000))
                        3 -> dfValue = df.format(it.itemValue.toDouble().div(1000))
                        5 -> dfValue = df.format(it.itemValue / 60)
                        else -> dfValue = df.format(it.itemValue)
                    }

                    // The unit string for the type is a format pattern that receives the formatted
                    // number.
                    this.value.text = String.format(vm.activities.getUnitOfMeasurement(reportType), dfValue)
                    this.setOnClickListener { _ -> listener.onItemClick(it) }
                }
            }
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Null until the first bind; onBindViewHolder only fills the row when it is set.
             */
            var item: ReportItem? = null
        }
    }
}
