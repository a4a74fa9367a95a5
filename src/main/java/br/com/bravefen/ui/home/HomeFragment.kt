/*
 * Drives the app's home screen for a connected watch: it shows today's activity totals against
 * goals, toggles per-category notifications, lists today's reminders, and forwards weather and
 * watch-face data. Setup runs in a fixed order once the view exists: button arrays first, then
 * listeners, LiveData observers bound to the view lifecycle, and progress bar tints. Most data
 * arrives through observers on the shared `vm`, which redraw text, progress bars, reminder rows
 * and the watch-face list. An EventBus subscription, registered in onStart and removed in onStop,
 * delivers sticky goal updates. Reminder visibility depends on both the expanded flag held by
 * `vm.watch` and the number of rows added.
 */
package br.com.bravefen.ui.home

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.bravefen.R
import br.com.bravefen.helpers.ReminderWeek
import br.com.bravefen.helpers.RequestPermissionUtil
import br.com.bravefen.model.db.entity.Reminder
import br.com.bravefen.model.db.entity.TodayReport
import br.com.bravefen.model.db.entity.User
import br.com.bravefen.model.db.entity.WatchFace
import br.com.bravefen.model.remote.data.OpenWeatherResponse
import br.com.bravefen.model.watch.Goals
import br.com.bravefen.model.watch.SimpleGoals
import br.com.bravefen.model.watch.WatchFaces
import br.com.bravefen.ui.configurations.WatchUpdateActivity
import br.com.bravefen.ui.old.BaseFragment

import com.github.glomadrian.materialanimatedswitch.MaterialAnimatedSwitch

import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {

    /**
     * Parallel arrays: index i of the buttons, the labels and keys refers to one notification
     * category. They stay null until setupNotificationButtonsState fills them.
     */
    var notificationButtons: Array<ImageButton>? = null
    var notificationButtonsLabels: Array<TextView>? = null
    var keys: Array<String>? = null
    /**
     * Holds the whole list last passed to setupReminders, including reminders that were not added
     * to the screen.
     */
    private var homeReminders: List<Reminder> = ArrayList<Reminder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * Order matters: the button arrays must exist before anything reads them, and all view lookups
     * need the view inflated by onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupNotificationButtonsState()
        setupListeners()
        setupObservables()
        setupActivitiesBarColors()
        RequestPermissionUtil.getInstance().allPermissions(activity as AppCompatActivity, true, false, true, false, false)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Handler() with no arguments posts to the looper of the calling thread, so the runnable
        // runs on that thread about 500 ms after onStart.
        Handler().postDelayed(OnStartRunnable(
            this
        ), 500)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here pairs with the register in onStart, so no event reaches the fragment
        // while it is stopped.
        EventBus.getDefault().unregister(this)
        // Replaces whatever listener the notification switch had while the fragment was stopped.
        requireView().findViewById<MaterialAnimatedSwitch>(R.id.notificationSwitch).setOnCheckedChangeListener(OnStopCheckedChangeListener)
    }

    private fun setupNotificationButtonsState() {
        // Order here must match the labels and keys arrays below: call, SMS, social, email,
        // calendar.
        notificationButtons = arrayOf(
            requireView().findViewById(R.id.callNotificationButton),
            requireView().findViewById(R.id.smsNotificationButton),
            requireView().findViewById(R.id.socialNotificationButton),
            requireView().findViewById(R.id.emailNotificationButton),
            requireView().findViewById(R.id.calendarNotificationButton))
        notificationButtonsLabels = arrayOf(
            requireView().findViewById(R.id.callNotificationButtonLabel),
            requireView().findViewById(R.id.smsNotificationButtonLabel),
            requireView().findViewById(R.id.socialNotificationButtonLabel),
            requireView().findViewById(R.id.emailNotificationButtonLabel),
            requireView().findViewById(R.id.calendarNotificationButtonLabel))
        keys = arrayOf("CALL_NOTIFICATION","SMS_NOTIFICATION","SOCIAL_NOTIFICATION","EMAIL_NOTIFICATION","CALENDAR_NOTIFICATION")
        // Each button starts white when its key is enabled in the watch settings and gray
        // otherwise, and its label gets the same color.
        for (i in notificationButtons!!.indices){
            var color = if(vm.watch.isNotificationEnabled(keys!![i])){
                Color.WHITE
            } else{
                Color.GRAY
            }
            notificationButtons!![i].setColorFilter(color, PorterDuff.Mode.SRC_IN)
            notificationButtonsLabels!![i].setTextColor(color)
            // Each tap flips one category: the stored flag, the icon tint and the label color all
            // change together. The lambda captures its own i, so every button toggles only its own
            // key.
            notificationButtons!![i].setOnClickListener {
                lastClick=null
                notificationPermission()
                if(vm.watch.isNotificationEnabled(keys!![i])){
                    notificationButtons!![i].setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                    notificationButtonsLabels!![i].setTextColor(Color.GRAY)
                    vm.watch.setNotificationEnable(keys!![i], false)
                } else{
                    notificationButtons!![i].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                    notificationButtonsLabels!![i].setTextColor(Color.WHITE)
                    vm.watch.setNotificationEnable(keys!![i], true)
                }
            }
        }
    }

    /**
     * Master switch handler. It does not set the flags directly; when a button's stored state
     * differs from the switch it calls performClick, so the change goes through the toggle
     * listener above. Example: switch turned off while SMS is on, so SMS is clicked once, turns
     * gray and is stored false; categories already off are left alone.
     */
    val notificationSwitchChange = object: MaterialAnimatedSwitch.OnCheckedChangeListener{
        override fun onCheckedChanged(isChecked: Boolean) {
            vm.watch.watchNotifications(isChecked)
            val buttons = notificationButtons
            // Skips the loop if the arrays have not been built yet.
            if(buttons != null) {
                for((i, item) in buttons.withIndex()){
                    if(vm.watch.isNotificationEnabled(keys!![i]) != isChecked){
                        item.performClick()
                    }
                    // Runs after any click, so a button is disabled only once its state already
                    // matches the switch.
                    item.isEnabled = isChecked
                }
            }
        }
    }

    /**
     * Tints each activity progress bar with its own color resource using SRC_IN. Does nothing when
     * the fragment has no context.
     */
    private fun setupActivitiesBarColors() {
        context?.let {
            val stepsColor = ContextCompat.getColor(it, R.color.stepsColor)
            val sleepColor = ContextCompat.getColor(it, R.color.sleepColor)
            val caloriesColor = ContextCompat.getColor(it, R.color.caloriesColor)
            val distanceColor = ContextCompat.getColor(it, R.color.distanceColor)
            val timeActiveColor = ContextCompat.getColor(it, R.color.timeActiveColor)
            val mode = PorterDuff.Mode.SRC_IN
            requireView().findViewById<ProgressBar>(R.id.homeStepsProgressBar).progressDrawable.setColorFilter(stepsColor, mode)
            requireView().findViewById<ProgressBar>(R.id.homeSleepProgressBar).progressDrawable.setColorFilter(sleepColor, mode)
            requireView().findViewById<ProgressBar>(R.id.homeCaloriesProgressBar).progressDrawable.setColorFilter(caloriesColor, mode)
            requireView().findViewById<ProgressBar>(R.id.homeDistanceProgressBar).progressDrawable.setColorFilter(distanceColor, mode)
            requireView().findViewById<ProgressBar>(R.id.homeTimeActiveProgressBar).progressDrawable.setColorFilter(timeActiveColor, mode)
        }
    }

    private fun setupListeners() {
        // Flips the stored expanded flag first and then reads it back, so the loops below apply
        // the new state.
        requireView().findViewById<ImageButton>(R.id.expandReminderButton).setOnClickListener {
            vm.watch.toggleReminderExpand()
            val expand = vm.watch.isReminderExpanded()
            val remindersContainer = requireView().findViewById<LinearLayout>(R.id.remindersContainer)
            // -1 when the container is empty, and the guards below skip the loops in that case.
            val lastIndex = remindersContainer.childCount - 1
            if (expand) {
                if (lastIndex >= 0) {
                    for (i in 0..lastIndex) {
                        val child = requireView().findViewById<LinearLayout>(R.id.remindersContainer).getChildAt(i)
                        child.visibility = View.VISIBLE
                    }
                }
            } else {
                // Collapsed: only the first four reminders stay visible
                if (lastIndex >= 0) {
                    for (i in 0..lastIndex) {
                        if (i <= 3) {
                            val child = requireView().findViewById<LinearLayout>(R.id.remindersContainer).getChildAt(i)
                            child.visibility = View.VISIBLE
                        } else {
                            val child = requireView().findViewById<LinearLayout>(R.id.remindersContainer).getChildAt(i)
                            child.visibility = View.GONE
                        }
                    }
                }
            }
            // Updates the arrow rotation and visibility to match the state just applied.
            setupExpandReminderView()
        }
        // When connected, loading starts and the spinner stays on until the loading observer in
        // setupObservables sees false. When disconnected, nothing loads, so the spinner is cleared
        // right here.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            if (vm.watch.isConnected()) {
                vm.watch.loadActivities()
                vm.watchRemote.checkUpdates()
                vm.watch.loadDeviceInfo()
            } else {
                vm.watch.checkWatchConnection()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            }
        }
        requireView().findViewById<Button>(R.id.selfieButton).setOnClickListener {
            // Stores the tapped view before the permission check; notification buttons store null
            // instead.
            lastClick = it
            if (hasCameraPermission()) {
                vm.watch.takePhoto()
            } else {
                cameraPermission()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.caloriesArea).setOnClickListener(
            CaloriesAreaClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.distanceArea).setOnClickListener(
            DistanceAreaClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.sleepArea).setOnClickListener(
            SleepAreaClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.stepsArea).setOnClickListener(
            StepsAreaClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.timeActiveArea).setOnClickListener(
            TimeActiveAreaClickListener
        )
        requireView().findViewById<ImageButton>(R.id.addReminderButton).setOnClickListener(
            AddReminderClickListener
        )
        requireView().findViewById<ImageButton>(R.id.editReminderButton).setOnClickListener(
            EditReminderClickListener
        )
    }

    private fun setupExpandReminderView() {
        // 90 degrees when expanded, -90 when collapsed.
        requireView().findViewById<ImageButton>(R.id.expandReminderButton).rotation =
            if (vm.watch.isReminderExpanded()) 90f else -90f
        // The arrow appears only with five or more rows, since up to four rows always fit in the
        // collapsed view.
        requireView().findViewById<ImageButton>(R.id.expandReminderButton).visibility =
            if (requireView().findViewById<LinearLayout>(R.id.remindersContainer).childCount > 4) View.VISIBLE else View.GONE
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed and
     * requireView() is only reached while a view exists.
     */
    private fun setupObservables() {
        vm.user.observable.user.observe(viewLifecycleOwner, Observer { user: User? ->
            user?.let {
                requireView().findViewById<TextView>(R.id.greetingsTextView)
                    .setText(vm.user.getGreetingsText(it.name))
                requireView().findViewById<TextView>(R.id.homeMessageTextView)
                    .setText(vm.user.getHomeMessageText())
            }
        })
        vm.watch.observable.dailyReport.observe(viewLifecycleOwner, Observer { todayReport: TodayReport? ->
            todayReport?.let{
                setupActivities(todayReport)
                // Each daily report updates both the totals and the goal bars; the goals and
                // progress are derived from this report.
                setupGoals(vm.watch.getGoalsAndProgress(todayReport))
            }
        })
        vm.watch.loading.observe(viewLifecycleOwner, Observer { loading ->
            if (loading == false) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                    false
            }
        })
        vm.watch.observable.watchConnect.observe(viewLifecycleOwner, Observer { connect: Boolean? ->
            if(connect == true){
                vm.watch.setToCurrentTime()
                vm.watch.loadActivities()
                vm.watch.loadAddedWatchFaces()
                vm.watch.getHeartData()
                vm.watchRemote.loadWeather()
                vm.watch.loadExercises()
            }
        })
        vm.watch.observable.goals.observe(viewLifecycleOwner, Observer { goal: Goals? ->
            goal?.let{
                setupGoals(goal)
            }
        })
        vm.watch.observable.reminder.observe(viewLifecycleOwner, Observer { localReminders: List<Reminder>? ->
            if(localReminders != null) {
                setupReminders(localReminders)
            }
        })
        vm.watchRemote.observable.addedToWatch.observe(viewLifecycleOwner, Observer { watchfaces: List<WatchFace>? ->
            watchfaces?.let{
                setupWatchFaces(ArrayList(it))
            }
        })
        vm.watchRemote.observable.firmwareFound.observe(viewLifecycleOwner, Observer { found: Boolean? ->
            if (found == true) {
                startActivity(Intent(context, WatchUpdateActivity::class.java))
            }
        })
        vm.watch.observable.readyToSelfie.observe(viewLifecycleOwner, Observer { ready: Boolean? ->
            if (ready == true) {
                startActivity(Intent(context, SelfieActivity::class.java))
            }
        })
        // Uses only the first forecast entry and its first weather condition. toInt drops the
        // fraction, so 23.8 is sent as 23.
        vm.watchRemote.observable.openWeather.observe(viewLifecycleOwner, Observer { openWeatherResponse: OpenWeatherResponse? ->
            openWeatherResponse?.let{
                val temp = openWeatherResponse.list[0].main.temp
                val tempMax = openWeatherResponse.list[0].main.temp_max
                val tempMin = openWeatherResponse.list[0].main.temp_min
                val city = vm.watchRemote.getSelectedCity().nome_municipio
                val currentWeatherTodayList = openWeatherResponse.list[0].weather
                vm.watch.sendWeather(temp.toInt(),tempMax.toInt(),tempMin.toInt(),currentWeatherTodayList[0].id, city)
            }
        })
    }

    /**
     * Rebuilds all reminder rows from scratch. Rows come from item_reminder_home and are inflated
     * without attaching so that only reminders that pass the checks below are added.
     */
    private fun setupReminders(localReminders: List<Reminder>) {
        context?.let { context ->
            homeReminders = localReminders
            requireView().findViewById<LinearLayout>(R.id.remindersContainer).removeAllViews()
            val layoutInflater = LayoutInflater.from(context)
            for (reminder in localReminders) {
                val item = layoutInflater.inflate(
                    R.layout.item_reminder_home,
                    requireView().findViewById<LinearLayout>(R.id.remindersContainer),
                    false
                )
                val title = vm.watch.getReminderTypeText(reminder)
                val week = ReminderWeek(context).apply {
                    setupWithCycle(reminder.cycle)
                }
                val cycle = week.getWeekNames()
                // Zero-padded to two digits, so hour 7 and minute 5 become "07:05".
                val reminderTime = String.format("%02d:%02d", reminder.hour, reminder.min)
                item.findViewById<TextView>(R.id.reminderTitleTextView).text = title
                item.findViewById<TextView>(R.id.reminderWeekTextView).text = cycle
                item.findViewById<TextView>(R.id.reminderTimeTextView).text = reminderTime
                // Today's weekday decides which reminders appear: a reminder is added only if its
                // cycle includes today and its status is true.
                val today = Calendar.getInstance()
                val dayOfWeek = today.get(Calendar.DAY_OF_WEEK)
                val shouldShow = when (dayOfWeek) {
                    Calendar.SUNDAY -> week.sunday()
                    Calendar.MONDAY -> week.monday()
                    Calendar.TUESDAY -> week.tuesday()
                    Calendar.WEDNESDAY -> week.wednesday()
                    Calendar.THURSDAY -> week.thursday()
                    Calendar.FRIDAY -> week.friday()
                    Calendar.SATURDAY -> week.saturday()
                    else -> false
                }
                if (shouldShow && reminder.status) {
                    requireView().findViewById<LinearLayout>(R.id.remindersContainer)
                        .addView(item)
                    // The count includes the row just added, so the fifth and later rows start
                    // hidden while collapsed. Example: collapsed with six matching reminders gives
                    // rows 1 to 4 visible and rows 5 and 6 gone, the same split the expand button
                    // applies.
                    if (requireView().findViewById<LinearLayout>(R.id.remindersContainer).childCount > 4 && !vm.watch.isReminderExpanded()) {
                        item.visibility = View.GONE
                    } else {
                        item.visibility = View.VISIBLE
                    }
                }
            }
            // Called once the rows are built, an empty list included, so the expand button's
            // rotation and visibility always follow the current row count.
            setupExpandReminderView()
        }

    }

    /**
     * Sticky on the main thread: an event posted before registration is delivered as soon as
     * onStart registers, and removing it at the end stops it from being delivered again on the
     * next start.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(simpleGoals: SimpleGoals) {
        requireView().findViewById<TextView>(R.id.homeStepsGoalTextView)
            .setText(String.format(getString(R.string.x_steps), simpleGoals.steps.toString()))
        requireView().findViewById<TextView>(R.id.homeSleepGoalTextView)
            .setText(String.format(getString(R.string.x_sleep), (simpleGoals.sleep / 60).toString()))
        requireView().findViewById<TextView>(R.id.homeCaloriesGoalTextView)
            .setText(String.format(getString(R.string.x_calory), simpleGoals.calories.toString()))
        requireView().findViewById<TextView>(R.id.homeDistanceGoalTextView)
            .setText(String.format(getString(R.string.x_distance), (simpleGoals.distance / 1000).toString()))
        requireView().findViewById<TextView>(R.id.homeTimeActiveGoalTextView)
            .setText(String.format(getString(R.string.x_duration), simpleGoals.timeActive.toString()))
        // Reloads activities after the new goals are shown, so the progress bars are recalculated.
        vm.watch.loadActivities()
        EventBus.getDefault().removeStickyEvent(simpleGoals)
    }

    /**
     * For each metric, first is the goal shown as text and second is the progress bar value; both
     * are cut to Int. The sleep goal is divided by 60 after toInt, so 450 shows as 7.
     */
    private fun setupGoals(goal: Goals) {
        requireView().findViewById<TextView>(R.id.homeStepsGoalTextView)
            .setText(String.format(getString(R.string.x_steps), goal.steps.first.toInt().toString()))
        requireView().findViewById<ProgressBar>(R.id.homeStepsProgressBar).progress =
            goal.steps.second.toInt()
        requireView().findViewById<TextView>(R.id.homeSleepGoalTextView)
            .setText(String.format(getString(R.string.x_sleep), (goal.sleep.first.toInt() / 60).toString()))
        requireView().findViewById<ProgressBar>(R.id.homeSleepProgressBar).progress =
            goal.sleep.second.toInt()
        requireView().findViewById<TextView>(R.id.homeCaloriesGoalTextView)
            .setText(String.format(getString(R.string.x_calory), goal.calories.first.toInt().toString()))
        requireView().findViewById<ProgressBar>(R.id.homeCaloriesProgressBar).progress =
            goal.calories.second.toInt()
        requireView().findViewById<TextView>(R.id.homeDistanceGoalTextView)
            .setText(String.format(getString(R.string.x_distance), goal.distance.first.toInt().toString()))
        requireView().findViewById<ProgressBar>(R.id.homeDistanceProgressBar).progress =
            goal.distance.second.toInt()
        requireView().findViewById<TextView>(R.id.homeTimeActiveGoalTextView)
            .setText(String.format(getString(R.string.x_duration), goal.timeActive.first.toInt().toString()))
        requireView().findViewById<ProgressBar>(R.id.homeTimeActiveProgressBar).progress =
            goal.timeActive.second.toInt()
    }

    /**
     * Both formatters round down instead of to nearest, so shown totals never exceed the real
     * values. Default-locale DecimalFormat may use a comma as the decimal separator.
     */
    private fun setupActivities(todayReport: TodayReport) {
        val caloriesFormatter = DecimalFormat("0")
        val distanceFormatter = DecimalFormat("0.0")
        caloriesFormatter.run {
            roundingMode = RoundingMode.DOWN
        }
        distanceFormatter.run {
            roundingMode = RoundingMode.DOWN
        }
        requireView().findViewById<TextView>(R.id.homeStepsTextView)
            .text = todayReport.step.toString()
        // Splits total sleep into two integers passed to the format string: 135 becomes 2 and 15.
        requireView().findViewById<TextView>(R.id.homeSleepTextView).text =
            getString(
                R.string.x_formatted_sleep,
                todayReport.sleep.toInt() / 60,
                todayReport.sleep.toInt() % 60
            )
        // Calories divided by 1000 with no decimals: 2599 becomes 2.599, shown as "2".
        requireView().findViewById<TextView>(R.id.homeCaloriesTextView).text =
            "${caloriesFormatter.format((todayReport.calory / 1000.0))}"
        requireView().findViewById<TextView>(R.id.homeTimeActiveTextView).text =
            todayReport.duration.toString()
        // Distance divided by 1000 with one decimal: 1550 becomes 1.55, shown as "1.5".
        requireView().findViewById<TextView>(R.id.homeDistanceTextView).text =
            "${distanceFormatter.format(todayReport.distance / 1000.0)}"
    }

    /**
     * Builds five placeholder WatchFaces whose names end with their index, 1 to 5.
     */
    private fun mockWatchFaceList(): ArrayList<WatchFaces> {
        val watchFaceList = arrayListOf<WatchFaces>()
        for (index in 1..5) {
            watchFaceList.add(
                WatchFaces().apply {
                    name = "Estilotools:ignore=\"MissingPrefix,RtlSymmetry\"  $index"
                }
            )
        }
        return watchFaceList
    }

    private fun setupWatchFaces(watchfaces: ArrayList<WatchFace>) {
        // Returns without touching views when the fragment is not attached.
        context?:return
        // Hidden on every call, even when the list is empty.
        requireView().findViewById<TextView>(R.id.emptyWatchFaceTextView).visibility = View.GONE
        // A new horizontal layout manager and a new adapter are created each time, replacing any
        // previous list state.
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        requireView().findViewById<RecyclerView>(R.id.homeWatchRecyclerView).layoutManager =
            linearLayoutManager
        val watchFaceAdapter =
            WatchFaceAdapter(
                items = watchfaces,
                modelCode = vm.watch.getModelCode(),
                watch = vm.watch
            )
        requireView().findViewById<RecyclerView>(R.id.homeWatchRecyclerView).adapter =
            watchFaceAdapter
    }
}
