package br.com.bravefen.ui.activities

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.bravefen.R
import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.ReportItem
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepWeekReport
import br.com.bravefen.ui.old.BaseFragment

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Weekly bar chart plus list for one report type, chosen by the REPORT_TYPE argument: 1 steps, 2
 * calories, 3 distance, 4 duration, 5 sleep.
 */
class SportWeeklyFragment : BaseFragment() {

    //My variables
    private lateinit var weekItems: ArrayList<ReportItem>
    private val xTextViewLabels = java.util.ArrayList<TextView>()
    private var reportType: Int = 0
    var defaultSize: Float = 0f
    private var decimalPattern = "0.0"

    companion object {

        const val REPORT_TYPE: String = "REPORT_TYPE"

        /**
         * The report type travels in the arguments bundle so it survives the fragment being
         * recreated; any other value leaves no weekly observer attached.
         */
        fun newInstance(reportType: Int): Fragment {
            val fragment = SportWeeklyFragment()
            val args = Bundle()
            args.putInt(REPORT_TYPE, reportType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sport_weekly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupXTextViewLabels()
        setupChart()
        setupRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        reportType = dataHolder.restoreInt(REPORT_TYPE, savedInstanceState)
        vm.pixelsToSp(35)

        setupObservables()

        // Update data from server
        vm.activities.reportWeekly()
    }

    // You MUST save the data on your onSaveInstanceState
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dataHolder.saveInt(REPORT_TYPE, reportType, outState)
    }

    private fun setupXTextViewLabels() {
        val container = requireView().findViewById<LinearLayout>(R.id.xTextViewLabelsContainer)
        val childCount = container.childCount
        // Labels are collected in child order, so label i sits under bar i in populateChart; a
        // recreated view brings new label views, which replace those of the old one.
        xTextViewLabels.clear()
        for (x in 0 until childCount) {
            xTextViewLabels.add(requireView().findViewById<LinearLayout>(R.id.xTextViewLabelsContainer).getChildAt(x) as TextView)
        }
    }

    private fun setupObservables() {
        val obs = vm.activities.observable

        when (reportType) {

            1 -> {
                obs.getWeekSteps().observe(viewLifecycleOwner, Observer {
                    //get list from entity and fill an array without changes the value
                    if (it != null) {
                        decimalPattern = "0"
                        // Copying into a new list lets today's placeholder be inserted at index 0
                        // without changing the list the observable delivered.
                        weekItems = java.util.ArrayList(it)
                        // Insert an empty entry for today at the first position if the first item isn't today
                        if (weekItems.isNotEmpty()) {
                            // An empty list gets no placeholder, so the chart and list stay empty
                            // rather than showing a lone zero bar for today.
                            if (!DateUtils.isToday(weekItems[0].itemDate.time)) {
                                weekItems.add(0, StepWeekReport(Calendar.getInstance().time, 0))
                            }
                        }
                        populateChart(weekItems)
                        populateList(weekItems)
                        // Update today by request via observable getDailyRemote (a VM request)
                        vm.activities.reportDaily()
                    }
                })
            }

            2 -> {
                obs.getWeekCalories().observe(viewLifecycleOwner, Observer {
                    //get list from entity and fill an array without changes the value
                    if (it != null) {
                        decimalPattern = "0"
                        weekItems = java.util.ArrayList(it)
                        // Insert an empty entry for today at the first position if the first item isn't today
                        if (weekItems.isNotEmpty()) {
                            if (!DateUtils.isToday(weekItems[0].itemDate.time)) {
                                weekItems.add(0, CaloryWeekReport(Calendar.getInstance().time, 0))
                            }
                        }
                        populateChart(weekItems)
                        populateList(weekItems)
                        // Update today by request via observable getDailyRemote (a VM request)
                        vm.activities.reportDaily()
                    }

                })
            }

            3 -> {
                obs.getWeekDistances().observe(viewLifecycleOwner, Observer {
                    //get list from entity and fill an array without changes the value
                    if (it != null) {
                        decimalPattern = "0.0"
                        weekItems = java.util.ArrayList(it)
                        // Insert an empty entry for today at the first position if the first item isn't today
                        if (weekItems.isNotEmpty()) {
                            if (!DateUtils.isToday(weekItems[0].itemDate.time)) {
                                weekItems.add(0, DistanceWeekReport(Calendar.getInstance().time, 0))
                            }
                        }
                        populateChart(weekItems)
                        populateList(weekItems)
                        // Update today by request via observable getDailyRemote (a VM request)
                        vm.activities.reportDaily()
                    }
                })
            }

            4 -> {
                obs.getWeekDurations().observe(viewLifecycleOwner, Observer {
                    //get list from entity and fill an array without changes the value
                    if (it != null) {
                        decimalPattern = "0"
                        weekItems = java.util.ArrayList(it)
                        // Insert an empty entry for today at the first position if the first item isn't today
                        if (weekItems.isNotEmpty()) {
                            if (!DateUtils.isToday(weekItems[0].itemDate.time)) {
                                weekItems.add(0, DurationWeekReport(Calendar.getInstance().time, 0))
                            }
                        }
                        populateChart(weekItems)
                        populateList(weekItems)
                        // Update today by request via observable getDailyRemote (a VM request)
                        vm.activities.reportDaily()
                    }
                })
            }

            5 -> {
                obs.getWeekSleeps().observe(viewLifecycleOwner, Observer {
                    //get list from entity and fill an array without changes the value
                    if (it != null) {
                        decimalPattern = "0"
                        weekItems = java.util.ArrayList(it)
                        // Insert an empty entry for today at the first position if the first item isn't today
                        if (weekItems.isNotEmpty()) {
                            if (!DateUtils.isToday(weekItems[0].itemDate.time)) {
                                weekItems.add(0, SleepWeekReport(Calendar.getInstance().time, 0))
                            }
                        }
                        populateChart(weekItems)
                        // Sleep does not ask for the daily report; in the dailyRemote observer
                        // report type 5 falls into the else branch and maps to 0.
                        populateList(weekItems)
                    }
                })
            }

        }//when


        // After server response, set the value to the chart and to the recycler view
        obs.dailyRemote.observe(viewLifecycleOwner, Observer {
            // A value kept from an earlier report can come before this week's list does.
            if (it != null && ::weekItems.isInitialized && weekItems.isNotEmpty()) {
                val resp = when (reportType) {
                    1 -> it.step
                    2 -> it.calory
                    3 -> it.distance
                    4 -> it.duration
                    else -> 0
                }
                // Index 0 is today because every weekly observer puts a today entry first when the
                // newest item is not today.
                weekItems[0].itemValue = resp  //Today
                // Chart and list are both rebuilt so today's fresh value appears in each.
                populateChart(weekItems)
                populateList(weekItems)
            }
        })
    }

    private fun setupChart() {

        requireView().findViewById<BarChart>(R.id.weeklyBarChart).setNoDataText(getString(R.string.no_data_chart))
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).setNoDataTextColor(
            context?.let { ContextCompat.getColor(it, R.color.colorPrimary) } ?: throw NullPointerException()
        )

        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.setDrawGridLines(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.setDrawAxisLine(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.setDrawLabels(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.textColor = Color.LTGRAY //cor das legendas
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.textSize = 13f
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.setLabelCount(5)

        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.setCenterAxisLabels(true)

        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.granularity = 1f
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.axisLineColor = context?.let {
            ContextCompat.getColor(
                it, R.color.colorPrimary
            )
        } ?: throw NullPointerException()
        // This assignment comes after the 13f one above, so defaultSize is the text size that
        // applies (0f unless something sets it).
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).xAxis.textSize = defaultSize
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).axisLeft.setDrawLabels(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).axisLeft.setDrawAxisLine(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).axisLeft.setDrawGridLines(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).axisLeft.setDrawZeroLine(false)

        requireView().findViewById<BarChart>(R.id.weeklyBarChart).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).legend.isEnabled = false
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).description.isEnabled = false
        // Resetting before setViewPortOffsets, not after, so the padding set next is the one drawn.
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).resetViewPortOffsets()
        //configura o padding dentro do gráfico para que ele não seja cortado nas laterais
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).setViewPortOffsets(20f, 16f, 20f, 4f)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).setScaleEnabled(false)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).setTouchEnabled(false)
    }

    private fun setupRecyclerView() {
        val llm = LinearLayoutManager(context)
        llm.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.reportRecyclerView).layoutManager = llm
    }

    private fun populateChart(list: List<ReportItem>) {
        // Resort to Sunday First
        val sorted = vm.resortToSundayFirst(list)

        val entries: ArrayList<BarEntry> = ArrayList()
        for ((i, reportItem) in sorted.withIndex()) {
            entries.add(BarEntry(i.toFloat(), reportItem.itemValue.toFloat()))
            // When there are more entries than label views, the extra bars simply get no label.
            try {
                xTextViewLabels[i].text = vm.getWeekNameAbr(reportItem.itemDate)
            } catch (ex: IndexOutOfBoundsException) {
                // more entries than label views
            }
        }

        val barDataSet = BarDataSet(entries, "")
        barDataSet.valueTextSize = defaultSize

        context?.let {

            var baseColor = vm.activities.getReportColor(reportType)
            val colorGroup = ArrayList<Int>()

            // The list is sorted Sunday first, so bars up to and including today keep the full
            // report colour and every bar after today is drawn with alpha 50 out of 255. For
            // example, on a Wednesday, Sunday through Wednesday are solid and Thursday through
            // Saturday are faded.
            for (item in sorted) {
                if (DateUtils.isToday(item.itemDate.time)) {
                    colorGroup.add(baseColor)
                    // The faded colour is rebuilt from the original report colour rather than from
                    // baseColor, so it is set the same way on each pass.
                    baseColor = ColorUtils.setAlphaComponent(vm.activities.getReportColor(reportType), 50)
                } else {
                    colorGroup.add(baseColor)
                }
            }

            barDataSet.colors = colorGroup

        }

        // Replacing the data and calling invalidate is what makes the chart redraw with the new
        // values.
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).data = BarData(barDataSet)
        requireView().findViewById<BarChart>(R.id.weeklyBarChart).invalidate()
    }

    private fun populateList(list: List<ReportItem>) {

        // The RecyclerViewAdapter is an inner class
        // Its pass the list of Report items and the listener

        //So the adapter listener is setted for every full update
        requireView().findViewById<RecyclerView>(R.id.reportRecyclerView).adapter =
            RecyclerViewAdapter(list, object : Listener {
                override fun onItemClick(item: ReportItem) {
                    Toast.makeText(
                        requireView().findViewById<RecyclerView>(R.id.reportRecyclerView).context,
                        vm.getFormatedPortugeseDateWithWeekName(item.itemDate),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

    }


    inner class RecyclerViewAdapter(
        private var items: List<ReportItem>,
        val listener: Listener
    ) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

        val weekNameDateFormat: DateTimeFormatter = DateTimeFormat.forPattern("EEEE")

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var item: ReportItem? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_sport_report, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            //Set the view of an item referenced by a view holder
            holder.item = items[position]

            val view = holder.itemView
            val item = holder.item

            item?.let {
                // Rows come newest first, in the order weekItems holds after today's entry was inserted.
                // Row 0 is labelled today, row 1 is labelled the last day, and rows from 2 on show
                // the capitalised weekday name in the device locale.
                if (position > 1) {
                    view.findViewById<TextView>(R.id.title).text =
                        weekNameDateFormat.withLocale(Locale.getDefault()).print(DateTime(item.itemDate))
                            .capitalize()
                } else if (position > 0) {
                    view.findViewById<TextView>(R.id.title).text = getString(R.string.is_lastday)
                } else {
                    view.findViewById<TextView>(R.id.title).text = getString(R.string.is_today)
                }

                val decimalFormat = DecimalFormat(decimalPattern)

                // Steps and durations are formatted as stored. The other types are scaled first
                // and truncated with RoundingMode.DOWN instead of rounded.
                val valuestr = if (reportType != 1 && reportType != 4) {
                    decimalFormat.roundingMode = RoundingMode.DOWN
                    when (reportType) {
                        // Sleep is divided by 60 with pattern "0", so 125 becomes "2".
                        5 -> decimalFormat.format(item.itemValue.toDouble() / 60)
                        // Calories are divided by 1000 with pattern "0", so 1999 becomes "1".
                        2 -> decimalFormat.format(item.itemValue.toDouble() / 1000)
                        // Distance is divided by 1000 with pattern "0.0", so 1234 becomes "1.2"
                        // and 1299 also becomes "1.2".
                        3 -> decimalFormat.format(item.itemValue.toDouble() / 1000)
                        else -> decimalFormat.format(item.itemValue)
                    }

                } else {
                    // Pattern "0" prints whole numbers only, so 8421 steps shows as "8421".
                    decimalFormat.format(item.itemValue)
                }

                //Unit of measurement will attach string "%s" letter with not format float variable
                view.findViewById<TextView>(R.id.value).text = String.format(
                    vm.activities.getUnitOfMeasurement(reportType),
                    valuestr
                )

                //********* EVENTS *******************************************************
                view.setOnClickListener { listener.onItemClick(item) }
                //************************************************************************
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    interface Listener {
        fun onItemClick(item: ReportItem)
    }

}
