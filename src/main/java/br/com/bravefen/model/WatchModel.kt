/*
 * Connects the app's screens to a paired Bluetooth watch. It scans for and connects watches, then
 * reads activity, heart-rate, sleep, reminder, goal, settings and watch-face data through
 * asynchronous BluetoothSDK calls, and copies the results into the database, SharedPreferences and
 * LiveData. Most actions follow one path: raise the loading flag (directly or through BaseModel's
 * loading stack), call an SDK method with a ResultCallBack, then in the callback clear loading and
 * publish a value on Observables, write to db, or post an error string on message. Pairing state
 * lives in SharedPreferences under the companion keys. Screen state lives in the Observables,
 * Settings and FormErrors inner classes, which all share this instance's injected fields. The init
 * block must inject before anything reads application, resources, sharedPreferences or db, and it
 * registers the SDK listeners and the discovery receiver once per instance.
 */
package br.com.bravefen.model

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.helpers.ReminderWeek
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DailyReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.Exercise
import br.com.bravefen.model.db.entity.Firmware
import br.com.bravefen.model.db.entity.HeartRate
import br.com.bravefen.model.db.entity.Reminder
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepWeekReport
import br.com.bravefen.model.db.entity.TodayReport
import br.com.bravefen.model.watch.Goals
import br.com.bravefen.model.watch.SimpleGoals
import br.com.bravefen.model.watch.WatchDevice
import br.com.bravefen.ui.MainActivity

import cn.selnorex.bluetoothsdk.app.BluetoothSDK
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack
import cn.selnorex.bluetoothsdk.model.HeartRateData
import cn.selnorex.bluetoothsdk.model.RealTimeSportData
import cn.selnorex.bluetoothsdk.model.ReminderData
import cn.selnorex.bluetoothsdk.model.SleepData
import cn.selnorex.bluetoothsdk.model.SportData
import cn.selnorex.bluetoothsdk.model.WeatherData
import org.greenrobot.eventbus.EventBus
import cn.selnorex.ota.util.OtaUtil

import com.google.gson.Gson

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.ZipInputStream

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.LocalTime

class WatchModel : BaseModel() {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var db: AppDatabase

    /**
     * Filled from the stored pairing in init and overwritten by connectWatch, which does not
     * persist it; it holds the last address asked for.
     */
    var macAddress: String? = null
    var watchName: String? = null
    /**
     * Report written by insertPendingDailyReport; when this is null, that method writes a blank
     * report for today instead.
     */
    var pendingInsertDailyReport: DailyReport? = null
    var pendingSyncDailyReport: DailyReport? = null
    /**
     * A no-argument Handler binds to the looper of the thread that builds this model; startScan
     * posts the scan timeout on it.
     */
    private var bluetoothHandler = Handler()
    /**
     * startScan replaces this with the timeout for the current scan, and stopScan removes
     * whichever runnable is held here at that moment.
     */
    private var bluetoothRunnable: Runnable = BluetoothRunnable
    /**
     * One observer instance is kept so the same object stays registered with
     * loadingStackObservable; reading loadingStackObserver again would build a new, unregistered
     * one.
     */
    val stackObserver = loadingStackObserver
    /**
     * Settings only creates LiveData when built, so it can be made at declaration, before
     * injection; the three vals below are assigned in init because Observables reads resources and
     * db while it is constructed.
     */
    val settings: WatchModel.Settings = Settings()
    val observable: WatchModel.Observables
    val formError: WatchModel.FormErrors
    val validation: WatchModel.Validations
    /**
     * Reset to false when a scan starts and set true by addDevice; the scan timeout reads it to
     * decide whether to report an empty scan.
     */
    private var hasDevicesFound = false
    private var bluetoothBroadcastReceiver: BroadcastReceiver? = null
    internal var newDataFoundFromWatch = false
    /**
     * Text of the last notification pushed to the watch; sendWatchPush drops a notification whose
     * text equals it.
     */
    private var lastDescription: String? = null
    private val findPhoneCallBack: FindPhoneCallback
    private val smsReplyCallBack: SmsReplyCallBack
    private val takePhotoCallBack: TakePhotoCallBack
    private val volumeCallBack: VolumeCallBack
    private val musicCallBack: ResultCallBack
    private val deviceResponseCallBack: DeviceResponseCallback

    /**
     * Read from SharedPreferences on every access; it stays false until setAutoMonitoring stores a
     * value.
     */
    val autoMonitoring: Boolean
        get() = sharedPreferences.getBoolean(HEART_RATE_MONITORING, false)

    val autoSleep: Boolean
        get() = sharedPreferences.getBoolean(SLEEP_MONITORING, false)

    /**
     * Every read builds a fresh observer that maps the loading-stack size to loading, e.g. size 2
     * gives true and size 0 gives false; a null size leaves loading unchanged.
     */
    private val loadingStackObserver: Observer<Int>
        get() = object : Observer<Int> {
            override fun onChanged(stackSize: Int?) {
                stackSize?.let {
                    loading.value = it != 0
                }
            }
        }

    /**
     * Watch timestamps are in seconds. Each overload adds CHINA_TIMEZONE_OFFSET (39600 s), and
     * callers multiply by 1000, e.g. 1000 becomes 40600 s, or 40,600,000 ms.
     */
    fun getRealTimestamp(sportData: SportData): Long {
        return (sportData.timestamp + CHINA_TIMEZONE_OFFSET)
    }

    fun getRealTimestamp(heartRateData: HeartRateData): Long {
        return (heartRateData.timestamp + CHINA_TIMEZONE_OFFSET)
    }

    fun getRealTimestamp(sleepData: SleepData): Long {
        return (sleepData.timeStamp + CHINA_TIMEZONE_OFFSET)
    }

    fun getRealStartTimeStamp(realTimeSportData: RealTimeSportData): Long {
        return (realTimeSportData.startTimeStamp + CHINA_TIMEZONE_OFFSET)
    }

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth, and then this
     * call throws.
     */
    fun bluetoothIsEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    /**
     * Only devices that report a name containing one of the two resource strings, ignoring case,
     * are passed to addDevice; devices with no name are dropped before the comparison.
     */
    private fun setupBroadcastReceivers() {
        val hybridName = application.resources.getString(R.string.hybrid)
        val duoName = application.resources.getString(R.string.duo)
        bluetoothBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (BluetoothDevice.ACTION_FOUND == intent.action) {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device.name != null && (device.name.contains(hybridName, true) || device.name.contains(duoName, true))) {
                        addDevice(WatchDevice(device))
                    }
                }
            }
        }
        // Only ACTION_FOUND broadcasts reach the receiver; startScan and stopScan start and cancel
        // the discovery that produces them.
        val receiverFilter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        application.registerReceiver(bluetoothBroadcastReceiver, receiverFilter)
    }

    init {

        // Injection must come first: the assignments below and the Observables constructor read
        // injected lateinit fields, and reading one before it is set throws.
        App.instance.appComponent.inject(this)
        observable = Observables()
        formError = FormErrors()
        validation = Validations()
        macAddress = sharedPreferences.getString(WATCH_MAC_ADDRESS, "")
        // observeForever attaches without a lifecycle owner, so loading follows the stack size
        // until the observer is removed.
        loadingStackObservable.observeForever(stackObserver)
        setupBroadcastReceivers()


        lastDescription = ""
        findPhoneCallBack = FindPhoneCallback()
        smsReplyCallBack = SmsReplyCallBack()
        takePhotoCallBack = TakePhotoCallBack()
        volumeCallBack = VolumeCallBack()
        // Handles music events from the watch. Each event is answered with a fixed label through
        // sendSongName, and the playing flag is false only for pause.
        musicCallBack = object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                when (resultType) {
                    ResultCallBack.TYPE_DEVICE_CHECK_MUSIC_STATUS -> {
                        Log.i(TAG, "device check music status")
                        sendSongName(true, "check music status")
                    }

                    ResultCallBack.TYPE_DEVICE_SET_NEXT_SONG -> {
                        Log.i(TAG, "device set next song")
                        sendSongName(true, "next song")
                    }

                    ResultCallBack.TYPE_DEVICE_SET_PRE_SONG -> {
                        Log.i(TAG, "device set pre song")
                        sendSongName(true, "pre song")
                    }
                    ResultCallBack.TYPE_DEVICE_SET_PLAY_SONG -> {
                        Log.i(TAG, "device set play song")
                        sendSongName(true, "play song")
                    }
                    ResultCallBack.TYPE_DEVICE_SET_PAUSE_SONG -> {
                        Log.i(TAG, "device set pause song")
                        sendSongName(false, "pause song")
                    }

                }
            }

            override fun onFail(resultType: Int) {}
        }

        // The four listeners handed to the SDK in setupCallbacks are vals assigned above, so
        // setupCallbacks has to run after all of them are set.
        deviceResponseCallBack = DeviceResponseCallback()
        setupCallbacks()
    }

    /**
     * Starts classic discovery plus a 15-second timeout; matches arrive through the receiver
     * registered in init, which calls addDevice.
     */
    fun startScan() {
        hasDevicesFound = false
        BluetoothAdapter.getDefaultAdapter().startDiscovery()
        // After 15000 ms watchScanStop receives true only if nothing was found; when a device was
        // seen, the timeout posts nothing. Discovery itself is not cancelled here.
        bluetoothRunnable = object : Runnable {
            override fun run() {
                if (!hasDevicesFound) {
                    observable.watchScanStop.postValue(true)
                }
            }
        }
        bluetoothHandler.postDelayed(bluetoothRunnable, 15000)
    }

    /**
     * Cancels discovery, posts false to watchScanStop and removes the pending timeout, so a late
     * true cannot follow.
     */
    fun stopScan() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
        observable.watchScanStop.postValue(false)
        bluetoothHandler.removeCallbacks(bluetoothRunnable)
    }

    /**
     * postValue keeps only the latest value still waiting for dispatch, so two devices found in
     * very quick succession can reach observers as one.
     */
    fun addDevice(watchDevice: WatchDevice) {
        hasDevicesFound = true
        observable.watchDevice.postValue(watchDevice)
    }

    fun signalBindingIsFinished() {
        BluetoothSDK.bindEnd(null)
    }

    /**
     * Returns before raising loading if the context or its package name is missing.
     */
    fun connectWatch(address: String, name: String) {
        val context = application.applicationContext ?: return
        val packageName = context.packageName ?: return
        loading.setValue(true)
        this.macAddress = address
        this.watchName = name
        // On success the SDK pass-through callback is set to ConnectWatchResultCallback before
        // watchConnect turns true, and loading is cleared in both outcomes.
        BluetoothSDK.connectByMAC(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                Log.w(WatchModel.TAG, "connected")
                BluetoothSDK.setTransparentPassageCallBack(ConnectWatchResultCallback())
                observable.watchConnect.value = true
                loading.setValue(false)
            }

            // A failed connection publishes false on watchConnect and shows the generic
            // communication error.
            override fun onFail(resultType: Int) {
                observable.watchConnect.value = false

                message.setValue(resources.getString(R.string.watch_comunication_error))
                loading.setValue(false)
            }
        }, address)
    }

    /**
     * Raises loading and requests a disconnect; the steps after that run in ReconnectCallBack,
     * which receives this model.
     */
    fun reconnect() {
        loading.value = true
        BluetoothSDK.disConnect(ReconnectCallBack(this))
    }

    /**
     * Pushes one loading-stack entry; popping it is left to LoadActivitiesCallback.
     */
    fun loadActivities() {
        addLoadingStack()
        BluetoothSDK.getSportData(LoadActivitiesCallback(this))
    }

    /**
     * Reads the goals from the watch without touching loading; the watch answers with a flat array
     * of integers.
     */
    fun loadSimpleGoals() {
        BluetoothSDK.getGoalSetting(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                Log.w(TAG, "goal : ${Arrays.toString(objects)}")
                objects?.let { values ->

                    val list = ArrayList<Int>()
                    // Every element is cast to Int, so a non-integer entry throws
                    // ClassCastException inside the callback.
                    values.forEach {
                        list.add(it as Int)
                    }

                    // Indices 0, 3, 1, 2, 4 are passed in this order to SimpleGoals' constructor,
                    // so the array needs at least five values. getGoalsAndProgress reads the same
                    // positions as steps, calories, distance, sleep and active time.
                    observable.simpleGoals.value = SimpleGoals(
                            list[0],
                            list[3],
                            list[1],
                            list[2],
                            list[4]
                    )
                    // A sticky post keeps the latest goals so EventBus subscribers that register
                    // later still receive them.
                    EventBus.getDefault().postSticky(observable.simpleGoals.value)
                }

            }

            override fun onFail(resultType: Int) {
                message.setValue(resources.getString(R.string.watch_comunication_error))
            }
        })
    }

    /**
     * Parses with a fresh default-zone calendar and returns epoch milliseconds; a string that does
     * not match the pattern throws ParseException.
     */
    private fun getTimestampFromDateString(date: String, dateFormat: String): Long {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        simpleDateFormat.calendar = Calendar.getInstance()
        simpleDateFormat.calendar.time = simpleDateFormat.parse(date)
        return simpleDateFormat.calendar.time.time
    }

    /**
     * Builds today's totals from a sync result whose first element is the SDK's list of SportData.
     */
    internal fun generateDailyReportFromSportData(objects: ArrayList<Any>): DailyReport {

        // Entries are kept only if their time string, parsed with date_time_nozone_format, falls
        // on today in the device's default zone.
        val data = ArrayList(
                (objects[0] as List<SportData>)
                        .filter {
                            DateUtils.isToday(
                                    getTimestampFromDateString(
                                            it.time,
                                            resources.getString(R.string.date_time_nozone_format)
                                    )
                            )
                        }
        )

        var calories = 0
        var distance = 0
        var duration = 0
        var steps = 0
        for (sportData in data) {
            calories += sportData.calories
            distance += sportData.distance
            duration += sportData.sportTime
            steps += sportData.step
        }


        // A one-element list wraps a blank report for today, and the sums are added onto its
        // zeros. Example: today's entries of 100 and 250 steps give step 350. An empty list still
        // returns a blank report, but with remoteSync true.
        val report = arrayListOf(getBlankDailyReport())
        report[0].duration += duration
        report[0].calory += calories
        report[0].distance += distance
        report[0].step += steps
        report[0].remoteSync = true
        return report[0]
    }

    /**
     * The first element must be a list of HeartRateData. Each entry becomes one HeartRate holding
     * its avg value, a false flag and its offset timestamp formatted with date_time_zone_format.
     */
    private fun getHeartRateFromWatchData(objects: Array<Any>): List<HeartRate> {
        val dataHeart = objects[0] as List<HeartRateData>
        val heartRateList = ArrayList<HeartRate>()

        for (datum in dataHeart) {
            val heartRateTimestamp = Calendar.getInstance()
            heartRateTimestamp.timeInMillis = getRealTimestamp(datum) * 1000 // date in mills
            val heartRate = HeartRate(
                    SimpleDateFormat(resources.getString(R.string.date_time_zone_format), Locale.getDefault()).format(heartRateTimestamp.time),
                    datum.avg,
                    false
            )
            heartRateList.add(heartRate)
        }
        return heartRateList
    }

    /**
     * Uses the date_only_portuguese_format pattern in the default locale; loadGoalsFromWatch and
     * Observables build their daily-report lookups from the same pattern.
     */
    internal fun getDateString(date: Date):String{
        val dateFormat = application.resources.getString(R.string.date_only_portuguese_format)
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        return sdf.format(date)
    }

    /**
     * Dated today with every counter zero and remoteSync false. insertPendingDailyReport compares
     * against a freshly built one to detect an empty report.
     */
    internal fun getBlankDailyReport(): DailyReport {
        return DailyReport(
                date = getDateString(Calendar.getInstance().time),
                step = 0,
                calory = 0,
                distance = 0,
                duration = 0,
                sleep = 0,
                sleepLight = 0,
                sleepDeep = 0,
                awake = 0,
                remoteSync = false
        )
    }

    /**
     * Writes the pending report, then one row in each of the five week tables keyed by today's
     * midnight.
     */
    internal fun insertPendingDailyReport() {
        var dailyReport = this.pendingInsertDailyReport
        if (dailyReport == null) dailyReport = getBlankDailyReport()
        // If the pending report equals an empty report for today, ActivitiesModel().reportDaily()
        // runs and its static dailyReport is written instead; the field takes that result only
        // when it is not blank. A null pending report fails this comparison, so the blank report
        // from above is written.
        if (this.pendingInsertDailyReport == getBlankDailyReport()) {
            ActivitiesModel().reportDaily()
            val report = ActivitiesModel.dailyReport
            dailyReport = report
            if (report != getBlankDailyReport()) {
                this.pendingInsertDailyReport = report
            }
        }

        // The daily row is written before the week rows; how an existing row for the same date is
        // treated is up to the DAOs.
        db.dailyReportDao().insert(dailyReport)
        // withTime(LocalTime.fromMillisOfDay(0)) gives 00:00:00.000 today in the default zone, so
        // all week rows written today share one date key.
        val today = DateTime.now().withTime(LocalTime.fromMillisOfDay(0)).toDate()
        db.weekDao().insertCalories(arrayListOf(CaloryWeekReport(today, dailyReport.calory)))
        db.weekDao().insertDistances(arrayListOf(DistanceWeekReport(today, dailyReport.distance)))
        db.weekDao().insertDurations(arrayListOf(DurationWeekReport(today, dailyReport.duration)))
        db.weekDao().insertSleeps(arrayListOf(SleepWeekReport(today, dailyReport.sleep)))
        db.weekDao().insertSteps(arrayListOf(StepWeekReport(today, dailyReport.step)))
    }

    /**
     * Chooses among three outcomes from the stored pairing: no stored address sets watchBind
     * false, an existing SDK connection sets watchConnect true, and otherwise a connection is
     * attempted only when MainActivity.created is true.
     */
    fun checkWatchConnection() {
        loading.value = true
        val macAddress = sharedPreferences.getString(WATCH_MAC_ADDRESS, "")
        val watchName = sharedPreferences.getString(WATCH_NAME, "")
        // The empty default sends an install that was never paired into the first branch.
        if (macAddress!!.isEmpty()) {
            loading.value = false
            observable.watchBind.value = false
        } else if (BluetoothSDK.isConnected()) {
            loading.value = false
            observable.watchConnect.value = true
        } else if (MainActivity.created) {
            connectWatch(macAddress, watchName!!)
        }
    }

    /**
     * Both callbacks are optional; watchConnect turns false only when the SDK reports success.
     */
    fun disconnect(onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        BluetoothSDK.disConnect(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                observable.watchConnect.value = false
                onSuccess?.invoke()
            }

            override fun onFail(resultType: Int) {
                onError?.invoke()
            }
        })
    }

    /**
     * Starts the SDK bind step; PairWatchCallBack receives the model and the optional lambdas.
     */
    fun pairWatch(onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        BluetoothSDK.bindStart(PairWatchCallBack(this, onSuccess, onError))
    }

    @SuppressLint("ApplySharedPref")
    fun setGoals(goalsDataList: ArrayList<Int>) {
        sharedPreferences.edit().putString(GOALS, Gson().toJson(goalsDataList)).commit()
    }

    /**
     * Turns the stored goals into (goal, percent) pairs for the given report; without a report, or
     * before any goals are stored, every pair is (0, 0).
     */
    fun getGoalsAndProgress(todayReport: TodayReport?): Goals {
        return if (todayReport != null) {
            val goalsDataString = sharedPreferences.getString(GOALS, "")
            if (goalsDataString.isNotEmpty()) {
                // Positions 0 to 4 are steps, calories, distance, sleep and active time. Calories
                // and distance are divided by 1000 first: calory 250000 with goal 500 gives 250 /
                // 500 × 100 = 50, and 4000 steps against 10000 gives 40. toInt truncates, and
                // values can exceed 100.
                val goalsData = Gson().fromJson(goalsDataString, Array<Int>::class.java)
                Goals(
                        steps = Pair(
                                goalsData[0],
                                ((todayReport.step / goalsData[0].toDouble()) * 100).toInt()
                        ),
                        sleep = Pair(
                                goalsData[3],
                                ((todayReport.sleep / goalsData[3].toDouble()) * 100).toInt()
                        ),

                        calories = Pair(
                                goalsData[1],
                                ((todayReport.calory / 1000.toDouble() / goalsData[1]) * 100).toInt()
                        ),

                        distance = Pair(
                                goalsData[2],
                                (((todayReport.distance / 1000.toDouble()) / goalsData[2]) * 100).toInt()
                        ),
                        timeActive = Pair(
                                goalsData[4],
                                ((todayReport.duration / goalsData[4].toDouble()) * 100).toInt()
                        )
                )
            } else {
                Goals(
                        steps = Pair(0, 0),
                        sleep = Pair(0, 0),
                        calories = Pair(0, 0),
                        distance = Pair(0, 0),
                        timeActive = Pair(0, 0)
                )
            }
        } else {
            Goals(
                    steps = Pair(0, 0),
                    sleep = Pair(0, 0),
                    calories = Pair(0, 0),
                    distance = Pair(0, 0),
                    timeActive = Pair(0, 0)
            )
        }
    }

    /**
     * Pushes the loading stack, and each callback pops it once.
     */
    fun getHeartData() {
        addLoadingStack()
        BluetoothSDK.getHeartRateData(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                removeLoadingStack()
                when {
                    objects != null && objects.isNotEmpty() -> {
                        val heartRateList = getHeartRateFromWatchData(objects)
                        // The watch copy is deleted only after the local insert returns; the
                        // delete request has no callback.
                        db.heartDao().insert(heartRateList)
                        BluetoothSDK.deleteHeartRateData(null)
                        Log.w(TAG, "TYPE_GET_HEART_RATE_DATA" + heartRateList.toString())
                    }
                    else -> Log.w(TAG, "TYPE_GET_HEART_RATE_DATA_EMPTY")
                }

            }

            override fun onFail(resultType: Int) {
                removeLoadingStack()
                message.setValue(resources.getString(R.string.watch_comunication_error))
            }
        })
    }

    /**
     * Looks the number up in PhoneLookup and returns the first match's display name, or the number
     * unchanged when there is no match or the cursor is null.
     */
    fun getContactName(phoneNumber: String, context: Context): String {
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)

        var contactName = phoneNumber
        val cursor = context.contentResolver.query(uri, projection, null, null, null)

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0)
            }
            cursor.close()
        }

        return contactName
    }

    /**
     * Forwards a posted notification only while connected, using its android.title and
     * android.text extras; a missing extra falls back to the notification string.
     */
    fun sendWatchPush(sbn: StatusBarNotification, messageType: Int) {
        if (!BluetoothSDK.isConnected()) return
        val title = sbn.notification.extras.getCharSequence("android.title")
        val description = sbn.notification.extras.getCharSequence("android.text")

        val titleString = title?.toString() ?: resources.getString(R.string.notification)
        val descriptionString = description?.toString() ?: resources.getString(R.string.notification)
        var from = titleString
        // For messageType 1 the title is treated as a phone number and replaced with the contact's
        // name when one is found.
        if (messageType == 1) from = getContactName(titleString, application)

        // Duplicates are detected by text alone, so the same text from a different sender is
        // dropped too; lastDescription changes only when a push goes out.
        if (descriptionString == lastDescription) return
        lastDescription = descriptionString
        BluetoothSDK.sendMessagePushEx(SendWatchPushCallBack(), from, descriptionString, Date(), messageType, 1)
    }

    /**
     * Notification switches count as enabled until setNotificationEnable stores false for that
     * key.
     */
    fun isNotificationEnabled(key: String): Boolean {
        return sharedPreferences.getBoolean(key, true)
    }

    fun setNotificationEnable(key: String, enable: Boolean) {
        sharedPreferences.edit().putBoolean(key, enable).apply()
    }

    /**
     * Copies the watch's reminders into reminderDao; screens see them through observable.reminder,
     * which maps the DAO's observable query.
     */
    fun loadReminders() {
        loading.value = true
        BluetoothSDK.getReminder(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                loading.value = false
                when {
                    objects != null && objects.isNotEmpty() -> {
                        val reminders = objects[0] as List<ReminderData>
                        db.reminderDao().insert(transformToReminder(reminders))
                    }
                    else -> Log.w(TAG, "GET_REMINDER_DATA_EMPTY")
                }
            }

            // On failure, shows the rows already stored. The cast holds because
            // Transformations.map returns a MediatorLiveData, a subclass of MutableLiveData.
            override fun onFail(resultType: Int) {
                loading.value = false
                message.value = resources.getString(R.string.watch_comunication_error)
                (observable.reminder as MutableLiveData<List<Reminder>>).value = db.reminderDao().getAllReminders()
            }

        }, 1)
    }

    /**
     * Copies field by field; ids keep the watch's values here and are renumbered only when read
     * back for display.
     */
    private fun transformToReminder(reminderDataList: List<ReminderData>): List<Reminder> {
        val result = ArrayList<Reminder>()
        reminderDataList.forEach {
            result.add(
                    Reminder(
                            id = it.id,
                            type = it.type,
                            hour = it.hour,
                            min = it.min,
                            shock = it.shock,
                            cycle = it.cycle,
                            status = it.status,
                            content = it.content
                    )
            )
        }
        return result
    }

    /**
     * The checks short-circuit, so only the first failing field gets a form error, and a passing
     * check does not clear an earlier error.
     */
    fun insertReminder(reminderType: Int, hour: Int, minute: Int, reminderWeek: ReminderWeek, enable: Boolean, tag: String) {
        if (!validation.reminderTitle(tag)
                || !validation.reminderHour(hour)
                || !validation.reminderMinute(minute)
                || !validation.reminderWeek(reminderWeek)
        )
            return

        loading.setValue(true)
        // The new reminder takes getLastReminderId() as its id.
        val lastReminderId = db.reminderDao().getLastReminderId()
        val reminderData = ReminderData(
                lastReminderId,
                reminderType,
                hour,
                minute,
                reminderWeek.getCycleValue(),
                enable,
                tag
        )

        // insertReminder, editReminder and deleteReminder all use this SDK call, with 0, 1 and 2
        // as its second argument; only the edit passes the original data. On success,
        // loadReminders reloads the list and clears loading.
        BluetoothSDK.setReminder(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loadReminders()
            }

            // A failure while still connected is shown as a conflicting reminder; otherwise it is
            // shown as a communication error.
            override fun onFail(resultType: Int) {
                loading.setValue(false)
                if (BluetoothSDK.isConnected())
                    message.setValue(resources.getString(R.string.conflict_reminder_error))
                else
                    message.setValue(resources.getString(R.string.watch_comunication_error))
            }

        }, 0, 1, null, reminderData)
    }

    fun editReminder(originalReminder: Reminder, reminderType: Int, hour: Int, minute: Int, reminderWeek: ReminderWeek, enable: Boolean, tag: String) {
        if (!validation.reminderTitle(tag)
                || !validation.reminderHour(hour)
                || !validation.reminderMinute(minute)
                || !validation.reminderWeek(reminderWeek)
        )
            return

        loading.setValue(true)

        val originalReminderData = ReminderData(
                originalReminder.id,
                originalReminder.type,
                originalReminder.hour,
                originalReminder.min,
                originalReminder.cycle,
                originalReminder.status,
                originalReminder.content
        )

        // The local copy always gets shock 0, whatever the original held.
        val updatedReminder = Reminder(
                id = originalReminder.id,
                type = reminderType,
                hour = hour,
                min = minute,
                shock = 0,
                cycle = reminderWeek.getCycleValue(),
                status = enable,
                content = tag
        )

        val updatedReminderData = ReminderData(
                originalReminder.id,
                reminderType,
                hour,
                minute,
                reminderWeek.getCycleValue(),
                enable,
                tag
        )

        BluetoothSDK.setReminder(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                // The local row is replaced only after the watch accepts the change, so a failed
                // edit leaves the database unchanged.
                loading.setValue(false)
                db.reminderDao().delete(originalReminder)
                db.reminderDao().insert(updatedReminder)
            }

            override fun onFail(resultType: Int) {
                loading.setValue(false)
                if (BluetoothSDK.isConnected())
                    message.setValue(resources.getString(R.string.conflict_reminder_error))
                else
                    message.setValue(resources.getString(R.string.watch_comunication_error))
            }

        }, 1, 1, originalReminderData, updatedReminderData)
    }

    /**
     * No loading flag is raised here; DeleteReminderCallback receives the model and the same data
     * that was sent.
     */
    fun deleteReminder(reminder: Reminder) {
        val reminderData = ReminderData(
                reminder.id,
                reminder.type,
                reminder.hour,
                reminder.min,
                reminder.cycle,
                reminder.status,
                reminder.content
        )
        BluetoothSDK.setReminder(DeleteReminderCallback(this, reminderData), 2, 1, null, reminderData)
    }

    /**
     * Sends switch 18 with no callback, so neither success nor failure is reported.
     */
    fun enableHeartRateMonitoring(enable: Boolean) {
        BluetoothSDK.setSwitchSetting(null, 18, enable)
    }

    /**
     * The frequency call has no callback; only the threshold call's result drives loading and
     * heartMonitoringSave. The enable flag goes to the watch as 1 or 0.
     */
    fun saveHeartMonitoring(enable: Boolean, frequency: Int, low: Int, high: Int) {
        loading.setValue(true)
        BluetoothSDK.setAutoHeartRateFrequency(null, frequency)
        BluetoothSDK.setHeartRateAlarmThreshold(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.setValue(false)
                observable.heartMonitoringSave.value = true
            }

            override fun onFail(reasonCode: Int) {
                loading.setValue(false)
                message.setValue(resources.getString(R.string.watch_comunication_error))
            }

        }, if (enable) 1 else 0, low, high)
    }

    /**
     * Publishes the stored reminders, renumbered 1..n, directly on observable.reminder.
     */
    internal fun loadLocalReminders() {
        (observable.reminder as MutableLiveData<List<Reminder>>).value = convertRemindersIdsToWatchDefault(db.reminderDao().getAllReminders())
    }

    /**
     * Overwrites ids in place on the given objects in list order, e.g. ids [4, 9, 12] become [1,
     * 2, 3], and returns the same list.
     */
    internal fun convertRemindersIdsToWatchDefault(reminders: List<Reminder>): List<Reminder> {
        for ((i, item) in reminders.withIndex()) {
            item.id = i + 1
        }
        return reminders
    }

    /**
     * Sums every report in the list into one TodayReport labelled todayDate; an empty list gives
     * all zeros. calory, distance and the sleep fields add up as doubles, while duration and step
     * stay ints.
     */
    internal fun getTodayReportFromDailyList(dailyReportList: List<DailyReport>, todayDate: String): TodayReport {
        var calory = 0.0
        var distance = 0.0
        var sleep = 0.0
        var sleepLight = 0.0
        var sleepDeep = 0.0
        var sleepAwake = 0.0
        var duration = 0
        var step = 0
        for (item: DailyReport in dailyReportList) {
            step += item.step
            calory += item.calory
            distance += item.distance
            duration += item.duration
            sleep += item.sleep
            sleepLight += item.sleepLight
            sleepDeep += item.sleepDeep
            sleepAwake += item.awake
        }

        return TodayReport(todayDate, calory, distance, duration, sleep, sleepLight, sleepDeep, sleepAwake, step, true)
    }

    /**
     * Builds one x_bpm label per entry of list_low_frequency, so label i matches what
     * setHeartRateLowToDialog(i) selects.
     */
    fun getFormattedHeartLow(): List<String> {
        val list = resources.getIntArray(R.array.list_low_frequency)
        val result = ArrayList<String>()
        for (item in list) {
            result.add(String.format(resources.getString(R.string.x_bpm), item.toString()))
        }
        return result
    }

    /**
     * Builds labels for list_high_frequency, matching setHeartRateHighToDialog positions.
     */
    fun getFormattedHeartHigh(): List<String> {
        val list = resources.getIntArray(R.array.list_high_frequency)
        val result = ArrayList<String>()
        for (item in list) {
            result.add(String.format(resources.getString(R.string.x_bpm), item.toString()))
        }
        return result
    }

    fun setHeartRateFrequencyMonitoringToDialog(selectedValue: Int) {
        observable.heartRateFrequency.value = selectedValue
    }

    /**
     * The position must be inside list_low_frequency, or the array index throws.
     */
    fun setHeartRateLowToDialog(selectedPosition: Int) {
        val data = resources.getIntArray(R.array.list_low_frequency)
        // The value is looked up in the resource array, as the high setter does with its own.
        observable.heartRateLow.value = data[selectedPosition]
    }

    fun setHeartRateHighToDialog(selectedPosition: Int) {
        observable.heartRateHigh.value = resources.getIntArray(R.array.list_high_frequency)[selectedPosition]
    }

    /**
     * Fills the heart-rate dialog. loadHeartAlarmData follows on both success and failure, so all
     * three values get set.
     */
    fun loadAutoMonitoringData() {
        loading.value = true
        BluetoothSDK.getAutoHeartRateFrequency(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.value = false
                if (objects != null) {
                    val frequency = objects[0] as Int
                    // Frequencies below 5 are raised to 5, e.g. 3 becomes 5; a null result or a
                    // failure gives 60.
                    observable.heartRateFrequency.value = if (frequency < 5) 5 else frequency
                } else {
                    observable.heartRateFrequency.value = 60
                }
                loadHeartAlarmData()
            }

            override fun onFail(reasonCode: Int) {
                loading.value = false
                observable.heartRateFrequency.value = 60
                loadHeartAlarmData()
            }

        })
    }

    /**
     * Reads the alarm thresholds, with index 2 as low and index 1 as high; a null result or a
     * failure falls back to 31 and 200.
     */
    private fun loadHeartAlarmData() {
        BluetoothSDK.getHeartRateAlarmThreshold(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.value = false
                if (objects != null) {
                    observable.heartRateLow.value = objects[2] as Int
                    observable.heartRateHigh.value = objects[1] as Int
                } else {
                    observable.heartRateLow.value = 31
                    observable.heartRateHigh.value = 200
                }
            }

            override fun onFail(resultType: Int) {
                loading.value = false
                observable.heartRateLow.value = 31
                observable.heartRateHigh.value = 200
            }

        })
    }

    /**
     * Sends switch 16 on; StartRealTimeHeartRateCallBack handles the result.
     */
    fun startRealTimeHeartRate() {
        BluetoothSDK.setSwitchSetting(StartRealTimeHeartRateCallBack(this), 16, true)
    }

    fun stopRealTimeHeartRate() {
        // loading is cleared right after the request, without waiting for
        // StopRealTimeHeartRateCallBack.
        BluetoothSDK.setSwitchSetting(StopRealTimeHeartRateCallBack(this), 16, false)
        loading.value = false
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: March is sent as 3. The time comes from the
     * default zone, and no callback is given.
     */
    fun setToCurrentTime() {
        val now = Calendar.getInstance()
        BluetoothSDK.setDeviceTime(null,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND))
    }

    /**
     * Types 0 to 6 map to fixed labels; any other type shows the reminder's own content text.
     */
    fun getReminderTypeText(reminder: Reminder): String {
        return when (reminder.type) {
            0 -> resources.getString(R.string.eat)
            1 -> resources.getString(R.string.medicine)
            2 -> resources.getString(R.string.drink)
            3 -> resources.getString(R.string.sleep2)
            4 -> resources.getString(R.string.awake)
            5 -> resources.getString(R.string.sport)
            6 -> resources.getString(R.string.metting)
            else -> reminder.content
        }
    }

    /**
     * Inverse of getReminderTypeText by exact string match. A title matching none of the seven
     * labels gets 7, which getReminderTypeText shows through content; e.g. the drink label gives 2
     * and maps back to drink.
     */
    fun getReminderTypeId(reminderTitle: String): Int {
        return when {
            reminderTitle == resources.getString(R.string.eat) -> 0
            reminderTitle == resources.getString(R.string.awake) -> 4
            reminderTitle == resources.getString(R.string.drink) -> 2
            reminderTitle == resources.getString(R.string.medicine) -> 1
            reminderTitle == resources.getString(R.string.metting) -> 6
            reminderTitle == resources.getString(R.string.sleep2) -> 3
            reminderTitle == resources.getString(R.string.sport) -> 5
            else -> 7
        }
    }

    /**
     * Takes the first match, so an empty result throws IndexOutOfBoundsException.
     */
    fun getReminderByHour(hour: Int, min: Int, cycle: Int): Reminder {
        return db.reminderDao().getReminderByHour(hour, min, cycle)[0]
    }

    /**
     * The calendar keeps today's date and the current seconds; only hour and minute are set before
     * formatting with time_only_format.
     */
    fun getFormattedTime(hour: Int, minute: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val simpleDateFormat = SimpleDateFormat(resources.getString(R.string.time_only_format), Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Reloads the stored name into watchName and strips the two fixed prefixes, e.g. a prefix
     * followed by 12345 gives "12345". A name with neither prefix comes back whole.
     */
    fun getWatchIdentificationNumber(): String {
        watchName = sharedPreferences.getString(WATCH_NAME, "")
        return (watchName?.replace("Hybrid #", "") ?: "").replace("TECHNOS DUO #", "")
    }

    /**
     * The local row is removed only after the watch confirms, and then the list is reloaded from
     * the watch.
     */
    fun removeWatchFace(watchFaceId: Int) {
        loading.value = true
        BluetoothSDK.deleteOneCustomizeWatchFace(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                loading.value = false
                db.watchFaceDao().removeWatchface(watchFaceId)
                loadAddedWatchFaces()
            }

            override fun onFail(resultType: Int) {
                loading.value = false
                message.value = resources.getString(R.string.watch_comunication_error)
            }
        }, watchFaceId)

    }

    /**
     * Pushes the loading stack; LoadAddedWatchFacesCallback receives the watch's answer.
     */
    fun loadAddedWatchFaces() {
        addLoadingStack()
        BluetoothSDK.getCustomizeWatchFaceCRCOrID(LoadAddedWatchFacesCallback(this))
    }

    /**
     * Sends the file under modelId, built as "07A" plus the identification number; progress comes
     * back through repeated onSuccess calls.
     */
    fun addWatchFace(watchFaceId: Int, file: File) {
        loading.setValue(true)
        val addWatchType = "07A"
        val modelId = addWatchType + getWatchIdentificationNumber()
        BluetoothSDK.setCustomizeWatchFace(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.setValue(false)
                // Result type 168 is skipped. Otherwise objects[0] is either "true"/"false" or a
                // count turned into a percentage as × 100 / 834 with integer division, e.g. 417
                // gives 50. A null array sets 100.
                if (resultType != 168) {
                    if (objects != null) {
                        val result = objects[0].toString()
                        Log.i("progress1", result)
                        if (result != "false" && result != "true") {
                            val progress = (result.toInt() * 100) / 834
                            observable.watchFaceProgress.value = progress
                        }
                    } else {
                        observable.watchFaceProgress.value = 100
                    }
                }

            }

            // A failure clears loading and then calls reconnect, which raises loading again.
            override fun onFail(resultType: Int) {
                loading.setValue(false)
                reconnect()
                Log.e("WATCHFACE ERRO", resultType.toString())
            }
        }, modelId, watchFaceId, file.path, 140, null, null,
                null, null, null, 1, null, true, null, null, null)
    }

    /**
     * Extracts the archive into outputPath and returns false on any exception; files already
     * written stay in place.
     */
    private fun unZip(inputPath: String, outputPath: String): Boolean {
        try {
            val zin = ZipInputStream(FileInputStream(inputPath))
            val inZin = BufferedInputStream(zin)
            val outputDir = File(outputPath).canonicalPath + File.separator
            // directory entries are skipped; the folders are made for the files they hold
            while (true) {
                val ze = zin.nextEntry
                // A null entry ends the archive.
                if (ze == null) {
                    break
                }
                if (ze.isDirectory) {
                    continue
                }
                val file = File(outputPath, ze.name)
                // skip entries that would be written outside the output folder
                if (!file.canonicalPath.startsWith(outputDir)) {
                    continue
                }
                if (!file.exists()) {
                    File(file.parent).mkdirs()
                }
                val out = FileOutputStream(file)
                val outZin = BufferedOutputStream(out)

                // Copies byte by byte through the buffered wrapper of the zip stream, which
                // returns -1 at the end of the current entry rather than the end of the archive.
                while (true) {
                    val b = inZin.read()
                    if (b == -1) {
                        break
                    }
                    outZin.write(b)
                }

                outZin.close()
                out.close()
            }
            inZin.close()
            zin.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Prepares the update inputs and enters update mode; the rest of the flow runs in
     * UpdateFirmwareCallBack with these values.
     */
    fun updateFirmware(firmware: Firmware, downloadedFirmwareVersion: String) {
        loading.setValue(true)
        val iconBin: String? = null
        val deviceName = sharedPreferences.getString(WATCH_NAME, "")
        // Takes the last five characters of the stored name, so a name shorter than five
        // characters makes substring throw.
        val deviceId = deviceName.substring(deviceName.length - 5, deviceName.length)
        // The OTA name is "07A" followed by that five-character id, the same prefix addWatchFace
        // uses.
        val otaName = "07A" + deviceId
        var pictureFiles: Array<String>? = null
        val resultFolderPath = "${Environment.getExternalStorageDirectory().absolutePath}/OTAPicture"
        val pictureLanguagePath = firmware.pictureFile.absolutePath
        var binPath = ""
        // A path ending in "bin" becomes the single picture file if it contains "picture" in any
        // case, and binPath otherwise. A path ending in "zip" is unpacked to OTAPicture on
        // external storage and listed by OtaUtil. The suffix checks are case-sensitive, and a
        // failed unzip leaves pictureFiles null.
        if (!TextUtils.isEmpty(firmware.pictureFile.absolutePath)) {
            if (pictureLanguagePath.endsWith("bin")) {
                if (pictureLanguagePath.lowercase().contains("Picture".lowercase())) {
                    pictureFiles = arrayOf(pictureLanguagePath)
                } else {
                    binPath = pictureLanguagePath
                }
            } else if (pictureLanguagePath.endsWith("zip") && unZip(pictureLanguagePath, resultFolderPath)) {
                pictureFiles = OtaUtil.getPictureFiles(resultFolderPath)
                if (pictureFiles != null) {
                    Log.i("WatchModel", "Ok:${Arrays.toString(pictureFiles)}")
                }
            }
        }
        BluetoothSDK.enterUpdateMode(UpdateFirmwareCallBack(this, otaName, firmware, downloadedFirmwareVersion, iconBin, pictureFiles, binPath))
    }

    fun isConnected(): Boolean {
        return BluetoothSDK.isConnected()
    }

    /**
     * Paired means a non-empty stored address, whether or not the watch is currently connected.
     */
    fun isPaired(): Boolean {
        val macAddress = sharedPreferences.getString(WATCH_MAC_ADDRESS, "")
        return macAddress.isNotEmpty()
    }

    /**
     * Pushes the loading stack, and both callbacks pop it once.
     */
    fun loadExercises() {
        addLoadingStack()
        BluetoothSDK.getRealTimeSportData(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                removeLoadingStack()
                if (objects != null && objects.isNotEmpty()) {
                    val exercisesData = objects[0] as List<RealTimeSportData>
                    val exercises = ArrayList<Exercise>()
                    for (exerciseData in exercisesData) {
                        val exerciseTimestamp = Calendar.getInstance()
                        exerciseTimestamp.timeInMillis = getRealStartTimeStamp(exerciseData) * 1000 // date in mills
                        // The watch index becomes the id, and the offset start time is used for
                        // both dt_start and created_at.
                        val exercise = Exercise(
                                id = exerciseData.index,
                                dt_start = exerciseTimestamp.time,
                                duration = exerciseData.sportTime,
                                calory = exerciseData.calories,
                                step = exerciseData.step,
                                distance = exerciseData.distance,
                                bpm = exerciseData.heartRateAvg,
                                created_at = exerciseTimestamp.time
                        )

                        // The title is formatted in Brazilian Portuguese whatever the device
                        // locale, then its first letter is capitalized.
                        val title = SimpleDateFormat(resources.getString(R.string.date_month_year_extended_format), Locale("pt", "BR"))
                                .format(exerciseTimestamp.time)
                        exercise.dateTitle = title.capitalize()
                        exercises.add(exercise)
                    }
                    db.exerciseDao().insert(exercises)
                }
            }

            override fun onFail(resultType: Int) {
                removeLoadingStack()
            }
        })
    }

    fun setAutoMonitoring(enable: Boolean) {
        sharedPreferences.edit().putBoolean(WatchModel.HEART_RATE_MONITORING, enable).apply()
    }

    fun takePhoto() {
        // Ignored while any loading-stack request is still pending, so a selfie cannot start in
        // the middle of a sync.
        if ((loadingStackObservable.value ?: 0) > 0) return
        loading.value = true
        BluetoothSDK.jumpToTakePhoto(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                loading.value = false
                observable.readyToSelfie.value = true
            }

            override fun onFail(resultType: Int) {
                loading.value = false
                message.value = resources.getString(R.string.watch_comunication_error)
            }
        })
    }

    private fun sendSongName(musicState: Boolean, songName: String) {
        BluetoothSDK.sendSongName(musicState, songName)
    }

    fun setAutoSleep(enable: Boolean) {
        sharedPreferences.edit().putBoolean(WatchModel.SLEEP_MONITORING, enable).apply()
    }


    /**
     * Expects at least four ints: start hour, start minute, end hour, end minute. A missing result
     * or a failure shows "0:00" for both times.
     */
    fun loadAutoSleepData() {
        loading.value = true
        BluetoothSDK.getAutoSleep(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.value = false
                if (objects != null && objects.isNotEmpty()) {
                    val data = ArrayList<Int>()
                    objects.forEach {
                        data.add(it as Int)
                    }
                    observable.selectedSleepStart.value = getFormatedTime(data[0], data[1])
                    observable.selectedSleepEnd.value = getFormatedTime(data[2], data[3])
                } else {
                    observable.selectedSleepStart.value = "0:00"
                    observable.selectedSleepEnd.value = "0:00"
                }
            }

            override fun onFail(reasonCode: Int) {
                loading.value = false
                observable.selectedSleepStart.value = "0:00"
                observable.selectedSleepEnd.value = "0:00"
                loadHeartAlarmData()
            }

        })
    }

    /**
     * Splits "hour:minute" strings such as "22:30" into 22 and 30; text without a colon or with
     * non-numeric parts throws before anything is sent.
     */
    fun saveAutoSleep(autoMonitoringEnable: Boolean, sleepStart: String, sleepEnd: String) {
        loading.setValue(true)
        val start = sleepStart.split(":")
        val startHour = start[0].toInt()
        val startMin = start[1].toInt()

        val end = sleepEnd.split(":")
        val endHour = end[0].toInt()
        val endMin = end[1].toInt()
        BluetoothSDK.setSwitchSetting(null, 3, autoMonitoringEnable)
        // Switch 3 was sent without a callback, so only this call's result clears loading and sets
        // sleepMonitoringSave; 0x7f is passed through as given.
        BluetoothSDK.setAutoSleep(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.value = false
                observable.sleepMonitoringSave.value = true
            }

            override fun onFail(reasonCode: Int) {
                loading.value = false
                message.value = resources.getString(R.string.watch_comunication_error)
            }

        }, startHour, startMin, endHour, endMin, 0x7f)
    }

    fun setStartSleep(hour: Int, min: Int) {
        observable.selectedSleepStart.value = getFormatedTime(hour, min)
    }

    fun setEndSleep(hour: Int, min: Int) {
        observable.selectedSleepEnd.value = getFormatedTime(hour, min)
    }

    fun getFormatedTime(hour: Int, minute: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val simpleDateFormat = SimpleDateFormat(resources.getString(R.string.time_only_format), Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Shows the stored values first, then replaces the time format with what the watch reports.
     */
    fun loadSettings() {
        loading.setValue(true)
        settings.timeFormat.value = sharedPreferences.getString(TIME_FORMAT_SETTING, "")
        // getInt throws ClassCastException when the key holds another type, and that case shows 0.
        try {
            settings.screenBlock.value = sharedPreferences.getInt(SCREEN_LOCK_PREFERENCE, 0)
        } catch (e: Exception) {
            settings.screenBlock.value = 0
        }


        BluetoothSDK.getTimeSurface(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.setValue(false)
                if (objects != null && objects.isNotEmpty()) {
                    // Element 1 equal to 1 shows "24 h"; any other value shows "12 h".
                    settings.timeFormat.value = if (objects[1] as Int == 1) "24 h" else "12 h"
                }
            }

            override fun onFail(resultType: Int) {
                loading.setValue(false)
                message.setValue(resources.getString(R.string.watch_comunication_error))
            }
        })


    }

    /**
     * The stored pairing is cleared the same way on success and on failure, so unpairing always
     * completes locally; commit writes synchronously.
     */
    fun unpair() {
        BluetoothSDK.disConnect(object : ResultCallBack {
            @SuppressLint("ApplySharedPref")
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                sharedPreferences.edit().putString(WATCH_MAC_ADDRESS, "").commit()
                sharedPreferences.edit().putInt(WATCH_MODEL_CODE, -1).commit()
                observable.watchConnect.value = false
                observable.unpair.value = true

            }

            @SuppressLint("ApplySharedPref")
            override fun onFail(resultType: Int) {
                sharedPreferences.edit().putString(WATCH_MAC_ADDRESS, "").commit()
                sharedPreferences.edit().putInt(WATCH_MODEL_CODE, -1).commit()
                observable.watchConnect.value = false
                observable.unpair.value = true
            }

        })
    }

    /**
     * Empties the week, daily, exercise, month, reminder, heart and watch-face tables;
     * SharedPreferences are left unchanged.
     */
    internal fun clearAll() {
        db.weekDao().clearCalories()
        db.weekDao().clearDistances()
        db.weekDao().clearDurations()
        db.weekDao().clearSleeps()
        db.weekDao().clearSteps()
        db.dailyReportDao().clear()
        db.exerciseDao().clear()
        db.monthDao().clearCalories()
        db.monthDao().clearDistances()
        db.monthDao().clearDurations()
        db.monthDao().clearSleeps()
        db.monthDao().clearSteps()
        db.reminderDao().clear()
        db.heartDao().clear()
        db.watchFaceDao().clear()
    }

    fun watchNotifications(enable: Boolean) {
        sharedPreferences.edit().putBoolean(WATCH_NOTIFICATIONS, enable).apply()
    }

    fun setModel(modelCode: Int) {
        sharedPreferences.edit().putInt(WATCH_MODEL_CODE, modelCode).apply()
    }

    fun getModelCode(): Int {
        return sharedPreferences.getInt(WATCH_MODEL_CODE, -1)
    }

    fun sendWeather(temp: Int, max: Int, min: Int, weatherCode: Int, cityName: String) {
        // maps weather condition codes to the watch's weather types; unknown codes are not sent
        val weatherCodeTypes = mapOf<Int, Int>(
                Pair(200, 11),
                Pair(201, 18),
                Pair(202, 18),
                Pair(210, 11),
                Pair(211, 11),
                Pair(212, 18),
                Pair(221, 18),
                Pair(230, 11),
                Pair(231, 11),
                Pair(232, 18),
                Pair(300, 5),
                Pair(301, 5),
                Pair(302, 17),
                Pair(310, 5),
                Pair(311, 5),
                Pair(312, 17),
                Pair(313, 5),
                Pair(314, 17),
                Pair(321, 5),
                Pair(500, 17),
                Pair(501, 17),
                Pair(502, 2),
                Pair(503, 2),
                Pair(504, 2),
                Pair(511, 4),
                Pair(520, 5),
                Pair(521, 17),
                Pair(522, 2),
                Pair(531, 2),
                Pair(600, 9),
                Pair(601, 7),
                Pair(602, 19),
                Pair(611, 6),
                Pair(615, 3),
                Pair(616, 3),
                Pair(620, 3),
                Pair(621, 8),
                Pair(622, 19),
                Pair(701, 14),
                Pair(711, 14),
                Pair(721, 14),
                Pair(731, 12),
                Pair(741, 12),
                Pair(751, 12),
                Pair(761, 10),
                Pair(762, 10),
                Pair(771, 10),
                Pair(781, 1),
                Pair(800, 16),
                Pair(801, 15),
                Pair(802, 13),
                Pair(803, 13),
                Pair(804, 13)
        )

        // Codes missing from the map return before any data is built or the loading stack is
        // pushed.
        val weatherType = weatherCodeTypes[weatherCode] ?: return
        val weather = WeatherData(0, temp, min, max, weatherType)


        val weatherArray = ArrayList<WeatherData>()
        // The same WeatherData object is added five times, so every slot sent carries identical
        // values.
        for (i in 1..5) {
            weatherArray.add(weather)
        }
        addLoadingStack()
        BluetoothSDK.sendWeather(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                removeLoadingStack()
                observable.weather.value = true
                Log.i("technos40", "Previsão do tempo enviada ao relogio")
            }

            override fun onFail(resultType: Int) {
                removeLoadingStack()
                observable.weather.value = false
                message.setValue(resources.getString(R.string.watch_comunication_error))
                Log.i("technos40", "Previsão: Erro de comunicação")
            }

        }, weatherArray, cityName)
    }

    /**
     * Uses the same fallback as loadSettings: a stored value of another type gives 0.
     */
    fun getSelectedLockScreen(): Int {
        return try {
            sharedPreferences.getInt(SCREEN_LOCK_PREFERENCE, 0)
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * pos indexes list_screen_block_time, and the value is formatted with x_sec.
     */
    fun getTextScreenLock(pos: Int): String {
        val list = resources.getIntArray(R.array.list_screen_block_time)
        return String.format(resources.getString(R.string.x_sec), list[pos])
    }

    /**
     * Returns whether the requests were sent, not whether the watch accepted them. The four
     * setters have no callback, and only the active-time setter's success posts the goals and
     * reloads them; its failure does nothing.
     */
    fun saveGoals(goals: SimpleGoals): Boolean {
        if (BluetoothSDK.isConnected()) {
            BluetoothSDK.setCaloriesGoal(null, goals.calories)
            BluetoothSDK.setStepGoal(null, goals.steps)
            BluetoothSDK.setDistanceGoal(null, goals.distance)
            BluetoothSDK.setSleepGoal(null, goals.sleep)
            BluetoothSDK.setSportTimeGoal(object : ResultCallBack {
                override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                    EventBus.getDefault().postSticky(goals)
                    loadGoalsFromWatch()
                }

                override fun onFail(resultType: Int) {

                }
            }, goals.timeActive)
            return true
        }
        return false
    }

    /**
     * Stores the watch's goals with setGoals. Once dailyReport has produced a value, it also
     * recomputes observable.goals from today's stored reports.
     */
    internal fun loadGoalsFromWatch() {
        BluetoothSDK.getGoalSetting(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any>?) {
                Log.w(TAG, "goal : ${Arrays.toString(objects)}")
                objects?.let { values ->

                    val list = ArrayList<Int>()
                    values.forEach {
                        list.add(it as Int)
                    }
                    setGoals(list)
                    if (observable.dailyReport.value != null) {
                        val sdf = SimpleDateFormat(resources.getString(R.string.date_only_portuguese_format), Locale.getDefault())
                        // The date is wrapped in % before going to getReportByDate, the same form
                        // Observables uses for its query.
                        val dateString = "%${sdf.format(Date())}%"
                        val dailyReports = db.dailyReportDao().getReportByDate(dateString)
                        val todayDate = sdf.format(Date())
                        val todayReport = getTodayReportFromDailyList(dailyReports, todayDate)
                        observable.goals.value = getGoalsAndProgress(todayReport)
                    }
                    loading.value = false

                }
            }

            override fun onFail(resultType: Int) {
                message.setValue(resources.getString(R.string.watch_comunication_error))
            }
        })
    }

    /**
     * Sets number and name from storage, then reads battery and device info; each of the two
     * loading-stack pushes is popped by its own callback. The app version comes from
     * PackageManager and is empty if the lookup fails.
     */
    fun loadWatchInfo() {
        observable.deviceNumber.value = getWatchIdentificationNumber()
        observable.deviceName.value = sharedPreferences.getString(WATCH_NAME, resources.getString(R.string.unknown))
        addLoadingStack()
        BluetoothSDK.getBatteryPower(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                removeLoadingStack()
                if (objects != null) {
                    observable.battery.value = objects[0] as Int
                } else {
                    observable.battery.value = 0
                }
            }

            override fun onFail(resultType: Int) {
                removeLoadingStack()
                observable.battery.value = 0
            }
        })
        loadDeviceInfo()
        try {
            val packageManager = application.packageManager
            val info = packageManager.getPackageInfo(application.packageName, 0)
            observable.appVersion.value = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            observable.appVersion.value = ""
        }

    }

    /**
     * Saves the reported version under WatchRemoteModel.CURRENT_FIRMWARE_VERSION before publishing
     * it; a null result or a failure sets deviceName to "?".
     */
    fun loadDeviceInfo() {
        addLoadingStack()
        BluetoothSDK.getDeviceInfo(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                removeLoadingStack()
                if (objects != null) {
                    val version = objects[0] as String
                    sharedPreferences.edit().putString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, version).apply()
                    observable.deviceVersion.value = version
                } else {
                    observable.deviceName.value = "?"
                }
            }

            override fun onFail(resultType: Int) {
                removeLoadingStack()
                observable.deviceName.value = "?"
            }
        })
    }

    /**
     * Passes false and the id as given; success shows the watchFace_selected message.
     */
    fun selectFixedWatchface(id: Int) {
        loading.setValue(true)
        BluetoothSDK.setScreenFormatAndStyle(object : ResultCallBack {
            override fun onSuccess(resultType: Int, objects: Array<Any?>?) {
                loading.setValue(false)
                message.setValue(resources.getString(R.string.watchFace_selected))
            }

            override fun onFail(resultType: Int) {
                loading.setValue(false)
                message.value = resources.getString(R.string.watch_comunication_error)
            }
        }, false, id)

    }

    /**
     * Model code 1 picks one set of four previews; any other code, including -1 when none is
     * stored, picks the other. Ids outside 0..3 get the generic icon.
     */
    fun getFixedWatchfaceImageRes(watchId: Int): Int {
        if (getModelCode() == 1) {
            return when (watchId) {
                0 -> R.drawable.fwfm1
                1 -> R.drawable.fwfm2
                2 -> R.drawable.fwfm3
                3 -> R.drawable.fwfm4
                else -> R.drawable.ic_watchface
            }
        } else {
            return when (watchId) {
                0 -> R.drawable.fwff1
                1 -> R.drawable.fwff2
                2 -> R.drawable.fwff3
                3 -> R.drawable.fwff4
                else -> R.drawable.ic_watchface
            }
        }
    }

    fun isReminderExpanded(): Boolean {
        return sharedPreferences.getBoolean(REMINDER_EXPANDED, true)
    }

    /**
     * The default is true, so the first toggle on a fresh install stores false.
     */
    fun toggleReminderExpand() {
        val reminderExpanded = sharedPreferences.getBoolean(REMINDER_EXPANDED, true)
        sharedPreferences.edit().putBoolean(REMINDER_EXPANDED, !reminderExpanded).apply()
    }

    /**
     * Registers the find-phone, SMS-reply, take-photo and device-response listeners with the SDK;
     * init calls it once.
     */
    private fun setupCallbacks() {
        BluetoothSDK.setFindPhoneCallBack(findPhoneCallBack)
        BluetoothSDK.setSmsReplyCallBack(smsReplyCallBack)
        BluetoothSDK.setTakePhotoCallBack(takePhotoCallBack)
        BluetoothSDK.setDeviceResponseCallBack(deviceResponseCallBack)
    }

    /**
     * Returns null when both lambdas are null, so the SDK call receives no callback.
     */
    private fun wrapSimpleCallbacks(onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null): ResultCallBack? {
        return if (onSuccess != null || onError != null) {
            WrapSimpleCallbacks(onSuccess, onError)
        } else {
            null
        }
    }

    /**
     * True at MAX_WATCHFACES or above, e.g. 5 gives true and 4 gives false.
     */
    fun maxWatchfacesReached(qtd: Int): Boolean {
        return qtd >= MAX_WATCHFACES
    }

    /**
     * Error text for the reminder form; Validations sets it when a check fails and never clears
     * it.
     */
    inner class FormErrors {
        val reminderTitle = MutableLiveData<String>()
        val reminderTime = MutableLiveData<String>()
        val reminderWeek = MutableLiveData<String>()
    }

    /**
     * Each check returns false and writes its form error on failure; success leaves any earlier
     * error in place.
     */
    inner class Validations {
        fun reminderTitle(reminderTitle: String): Boolean {
            return if (reminderTitle.isEmpty()) {
                formError.reminderTitle.value = resources.getString(R.string.required_field)
                false
            } else true
        }

        /**
         * Valid hours are 0..23; an hour error and a minute error share the reminderTime LiveData.
         */
        fun reminderHour(reminderHour: Int): Boolean {
            if (reminderHour < 0 || reminderHour > 23) {
                formError.reminderTime.value = resources.getString(R.string.invalid_time)
                return false
            }
            return true
        }

        fun reminderMinute(minute: Int): Boolean {
            if (minute < 0 || minute > 59) {
                formError.reminderTime.value = resources.getString(R.string.invalid_time)
                return false
            }
            return true
        }

        /**
         * A cycle value of 0 is rejected.
         */
        fun reminderWeek(reminderWeek: ReminderWeek): Boolean {
            return if (reminderWeek.getCycleValue() == 0) {
                formError.reminderWeek.value = resources.getString(R.string.invalid_week)
                false
            } else true
        }
    }

    /**
     * State for the settings screen; its methods use the outer model's loading, resources and
     * loading stack.
     */
    inner class Settings {
        val model: WatchModel get() = this@WatchModel
        val screenBlock = MutableLiveData<Int>()
        val calibration = MutableLiveData<String>()
        val timeFormat = MutableLiveData<String>()

        /**
         * selectedPosition indexes list_screen_block_time, and both the seconds value and the
         * position go to ScreenBlockCallback.
         */
        fun setScreenBlock(selectedPosition: Int) {
            loading.setValue(true)
            val list = resources.getIntArray(R.array.list_screen_block_time)
            val screenTime = list[selectedPosition]
            BluetoothSDK.setBrightScreenTime(ScreenBlockCallback(this, screenTime, selectedPosition), screenTime)
        }

        fun getFormattedScreenBlockSeconds(): List<String> {
            val list = resources.getIntArray(R.array.list_screen_block_time)
            val result = ArrayList<String>()
            for (item in list) {
                result.add(String.format(resources.getString(R.string.x_sec), item.toString()))
            }
            return result
        }

        fun getTimeFormatLabels(): List<String> = resources.getStringArray(R.array.list_time_format).toList()

        /**
         * Only formats a display value for calibration, keeping today's date; nothing is sent to
         * the watch here.
         */
        fun adjustTime(hourOfDay: Int, minute: Int,  second: Int) {
            val simpleDateFormat = SimpleDateFormat(resources.getString(R.string.time_only_format), Locale.getDefault())
            val calendar = Calendar.getInstance()
            calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    hourOfDay,
                    minute,
                    second
            )
            calibration.value = simpleDateFormat.format(calendar.time)
        }

        /**
         * Position 1 sends true, and any other position sends false.
         */
        fun setTimeFormat(which: Int) {
            loading.value = true
            BluetoothSDK.setTimeFormat(TimeFormatCallback(this, which == 1), which == 1)
        }

        /**
         * 0 and 1 pass through, and any other value sends 0; popping the loading stack is left to
         * WeatherChangeCallback.
         */
        fun setWeatherType(which: Int) {
            addLoadingStack()
            var type = 0
            when (which) {
                0 -> type = 0
                1 -> type = 1
            }
            BluetoothSDK.setWeatherDisplayMode(WeatherChangeCallback(this), type)
        }

        /**
         * Pushes the loading stack; WeatherTypeCallback handles the answer.
         */
        fun getWeatherType() {
            addLoadingStack()
            BluetoothSDK.getWeatherDisplayMode(WeatherTypeCallback(this))
        }
    }

    /**
     * LiveData read by the screens; init builds it after injection because its initializers read
     * resources and db.
     */
    inner class Observables {
        val model: WatchModel get() = this@WatchModel
        val watchDevice = MutableLiveData<WatchDevice>()
        val watchScanStop = MutableLiveData<Boolean>()
        val watchConnect = MutableLiveData<Boolean>()
        val watchBind = MutableLiveData<Boolean>()
        val goals = MutableLiveData<Goals>()
        val simpleGoals = MutableLiveData<SimpleGoals>()
        val weather = MutableLiveData<Boolean>()
        val fixedWatchfaceSelected = MutableLiveData<Boolean>()
        val weatherType = MutableLiveData<Int>()
        val unpair = MutableLiveData<Boolean>()

        /**
         * Formatted once at construction, so dailyReport's query keeps the date of the day
         * Observables was built. The label passed to getTodayReportFromDailyList is formatted
         * again on every emission.
         */
        val sdf = SimpleDateFormat(resources.getString(R.string.date_only_portuguese_format), Locale.getDefault())
        val dateString = "%${sdf.format(Date())}%"

        val dailyReport: LiveData<TodayReport> =
                Transformations.map(db.dailyReportDao().getReportByDateObservable(dateString))
                {
                    getTodayReportFromDailyList(it, sdf.format(Date()))
                }
        /**
         * The getter calls the DAO on every access, so each read can return a different LiveData;
         * observers should keep the instance they subscribed to.
         */
        val heartRate: LiveData<List<HeartRate>>
            get() = db.heartDao().getLastHeartRateObservable()

        /**
         * The mapper ignores the emitted list, re-reads all reminders and renumbers their ids 1..n
         * before publishing.
         */
        val reminder: LiveData<List<Reminder>> = Transformations.map(db.reminderDao().getAllRemindersObservable())
        {
            convertRemindersIdsToWatchDefault(db.reminderDao().getAllReminders())
        }

        val watchFaceProgress = MutableLiveData<Int>()
        val watchFaceProgressMax = MutableLiveData<Int>()
        val watchFaceProgressSuccess = MutableLiveData<Boolean>()

        val watchFacesAddedObservable = MutableLiveData<IntArray>()
        val reconnect = MutableLiveData<Boolean>()
        val firmwareProgress = MutableLiveData<Int>()
        val heartRateFrequency = MutableLiveData<Int>()
        val heartRateLow = MutableLiveData<Int>()
        val heartRateHigh = MutableLiveData<Int>()
        val heartRateMonitoringEnable = MutableLiveData<Boolean>()
        val heartMonitoringSave = MutableLiveData<Boolean>()
        val readyToSelfie = MutableLiveData<Boolean>()

        val selectedSleepStart = MutableLiveData<String>()
        val selectedSleepEnd = MutableLiveData<String>()
        val sleepMonitoringSave = MutableLiveData<Boolean>()

        val battery = MutableLiveData<Int>()
        val deviceName = MutableLiveData<String>()
        val deviceNumber = MutableLiveData<String>()
        val deviceVersion = MutableLiveData<String>()
        val appVersion = MutableLiveData<String>()
        var firmwareSuccess = MutableLiveData<Boolean>()

        val activitiesToSync = MutableLiveData<DailyReport>()

    }

    /**
     * SharedPreferences keys and fixed limits used across this model.
     */
    companion object {
        const val TAG = "WatchModel"
        const val WATCH_MAC_ADDRESS = "WATCH_MAC_ADDRESS"
        const val WATCH_NAME = "WATCH_NAME"
        const val WATCH_MODEL_CODE = "WATCH_MODEL_CODE"

        const val WATCH_NOTIFICATIONS = "WATCH_NOTIFICATIONS"
        const val HEART_RATE_MONITORING = "HEART_RATE_MONITORING"
        const val SLEEP_MONITORING = "SLEEP_MONITORING"

        // app settings keys
        const val TIME_FORMAT_SETTING = "TIME_FORMAT_SETTING"
        const val WEATHER_CITY = "WEATHER_CITY"
        const val HEART_RATE_LOW = "HEART_RATE_LOW"
        const val HEART_RATE_HIGH = "HEART_RATE_HIGH"
        const val HEART_RATE_FREQUENCY = "HEART_RATE_FREQUENCY"
        const val GOALS = "GOALS"
        const val SCREEN_LOCK_PREFERENCE = "SCREEN_LOCK_PREFERENCE"
        const val REMINDER_EXPANDED = "REMINDER_EXPANDED"

        // notifications settings keys
        const val SMS_NOTIFICATION = "SMS_NOTIFICATION"
        const val CALL_NOTIFICATION = "CALL_NOTIFICATION"
        const val CALENDAR_NOTIFICATION = "CALENDAR_NOTIFICATION"
        const val EMAIL_NOTIFICATION = "EMAIL_NOTIFICATION"
        const val WHATSAPP_NOTIFICATION = "WHATSAPP_NOTIFICATION"
        const val SOCIAL_NOTIFICATION = "SOCIAL_NOTIFICATION"
        /**
         * Checked by maxWatchfacesReached.
         */
        const val MAX_WATCHFACES = 5
        /**
         * In seconds: 11 × 3600 = 39600, added to raw watch timestamps by getRealTimestamp and
         * getRealStartTimeStamp.
         */
        const val CHINA_TIMEZONE_OFFSET = 11 * 3600
    }
}
