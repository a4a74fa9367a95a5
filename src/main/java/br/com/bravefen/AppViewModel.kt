/*
 * Holds the user, watch, heart, activities, watch-remote and exercises models in one view model
 * and ties them to the TimezOut timer: a model's loading flag turning true starts the timer, and
 * onTimeOut clears the flags still set. Its init also passes data the watch produced, or that the
 * database still marks unsynced, to those models' server calls. onCleared undoes the registrations
 * and cancels pending calls. The remaining methods format dates for display and reorder report
 * items into calendar order.
 */
package br.com.bravefen

import android.app.Application
import android.content.res.Resources

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import br.com.bravefen.model.ActivitiesModel
import br.com.bravefen.model.ExercisesModel
import br.com.bravefen.model.HeartModel
import br.com.bravefen.model.UserModel
import br.com.bravefen.model.WatchModel
import br.com.bravefen.model.WatchRemoteModel
import br.com.bravefen.model.db.entity.ReportItem

import com.portocarrero.timeout.TimezOut
import com.portocarrero.timeout.TimezOutListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class AppViewModel : ViewModel(), TimezOutListener {

    /**
     * Both injected setters are filled by inject(this) in init, which runs after the property
     * initializers above it, so none of those may read them.
     */
    @set:Inject lateinit var application: Application
        set

    @set:Inject lateinit var resources: Resources
        set

    val user = UserModel()
    val watch = WatchModel()
    val heart = HeartModel()
    val activities = ActivitiesModel()
    val watchRemote = WatchRemoteModel()
    val exercises = ExercisesModel()
    var watchfaceRequestFromResume: Boolean = false
    var unpairCommandProcess: Boolean = false

    /**
     * Fires only when loading becomes true; false or null leaves the timer alone.
     */
    private fun getNewTimeoutObserver() = Observer<Boolean> { loading -> if (loading == true) TimezOut.startTimer() }

    /**
     * One instance per model, kept in fields so onCleared can pass the exact same object to
     * removeObserver.
     */
    private val userTimeoutObserver = getNewTimeoutObserver()
    private val watchTimeoutObserver = getNewTimeoutObserver()
    private val heartTimeoutObserver = getNewTimeoutObserver()
    private val activitiesTimeoutObserver = getNewTimeoutObserver()
    private val watchRemoteTimeoutObserver = getNewTimeoutObserver()
    private val exercisesTimeoutObserver = getNewTimeoutObserver()

    // The DAOs' LiveData hold their database observer only weakly: kept here, they are not collected while this model lives
    private val allExercises = exercises.observable.getAllExercises()
    private val noSyncHeartRates = heart.db.heartDao().getNoSyncHeartRate()

    init {
        App.instance.appComponent.inject(this)
        TimezOut.register(this)

        user.loading.observeForever(userTimeoutObserver)
        watch.loading.observeForever(watchTimeoutObserver)
        heart.loading.observeForever(heartTimeoutObserver)
        activities.loading.observeForever(activitiesTimeoutObserver)
        watchRemote.loading.observeForever(watchRemoteTimeoutObserver)
        exercises.loading.observeForever(exercisesTimeoutObserver)

        // What the watch gave goes up to the server: the day's activities once read, then
        // exercises and heart rates still marked unsynced.
        watch.observable.activitiesToSync.observeForever { it?.let { activities.syncLocalActivitiesToServer(it) } }
        // Each emission containing an unsynced exercise starts a new sync call and stores it in
        // sendExercisesCall, replacing the previous reference; onCleared cancels the stored one.
        allExercises.observeForever { list ->
            if (list?.any { !it.sync } == true) exercises.sendExercisesCall = exercises.syncLocalExercisesToServer()
        }
        noSyncHeartRates.observeForever { it?.let { heart.sendHeartRatesToServer(it) } }
    }

    /**
     * Divides by the font-scaled density, e.g. 30 px with scaledDensity 2.0 gives 15 sp.
     */
    fun pixelsToSp(px: Int): Float = px / resources.displayMetrics.scaledDensity


    /**
     * Only the user, watch, activities and heart flags are reset; watchRemote and exercises keep
     * whatever loading value they hold.
     */
    override fun onTimeOut() {
        if (user.loading.value == true) user.loading.value = false
        if (watch.loading.value == true) watch.loading.value = false
        if (activities.loading.value == true) activities.loading.value = false
        if (heart.loading.value == true) heart.loading.value = false
    }

    override fun onCleared() {
        super.onCleared()
        user.signUpCall?.cancel()
        user.signInCall?.cancel()
        user.passwordRecoveryCall?.cancel()
        user.updatePasswordCall?.cancel()
        user.editUserCall?.cancel()
        activities.reportWeeklyCall?.cancel()
        activities.reportMonthlyCall?.cancel()
        activities.achievementsCall?.cancel()
        watchRemote.watchFacesCall?.cancel()
        exercises.exercisesCall?.cancel()
        exercises.sendExercisesCall?.cancel()

        user.loading.removeObserver(userTimeoutObserver)
        watch.loading.removeObserver(watchTimeoutObserver)
        heart.loading.removeObserver(heartTimeoutObserver)
        activities.loading.removeObserver(activitiesTimeoutObserver)
        watchRemote.loading.removeObserver(watchRemoteTimeoutObserver)
        exercises.loading.removeObserver(exercisesTimeoutObserver)

        // Also detaches the watch model's stack observer from its loading stack.
        watch.loadingStackObservable.removeObserver(watch.stackObserver)
    }

    fun getFormatedTodayDate(): String {
        val dateFormat = SimpleDateFormat(application.resources.getString(R.string.date_simple_format), Locale.getDefault())
        val formattedDate = dateFormat.format(Calendar.getInstance().time)

        // The today string acts as a format pattern that receives the formatted date as its only
        // argument.
        return String.format(application.resources.getString(R.string.today), formattedDate)
    }

    fun getFormatedPortugeseDateWithWeekName(date: Date): String {
        val weekDayDateFormat = SimpleDateFormat(application.resources.getString(R.string.date_week_name_format),
            Locale.getDefault())

        val dateFormat = SimpleDateFormat(application.resources.getString(R.string.date_only_portuguese_format),
            Locale.getDefault())
        val dateOnly = dateFormat.format(date)

        // capitalize upper-cases only the first character, e.g. "monday" becomes "Monday" before
        // ", " and the date are appended.
        val weekName = weekDayDateFormat.format(date).capitalize()

        return "$weekName, $dateOnly"
    }

    fun getWeekNameAbr(date: Date): String {
        // Joda pattern E prints the short weekday name in the default locale, e.g. Mon in English.
        val dtf = DateTimeFormat.forPattern("E")

        return dtf.withLocale(Locale.getDefault()).print(DateTime(date))
    }

    fun getMonthNameAbr(date: Date): String {
        val dtf = DateTimeFormat.forPattern("MMM")

        return dtf.withLocale(Locale.getDefault()).print(DateTime(date))
    }

    fun toCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance()
        cal.time = date

        return cal
    }

    fun resortToSundayFirst(items: List<ReportItem>): ArrayList<ReportItem> {
        // Fewer than seven items yields an empty list instead of a partial week.
        if (items.size < 7) {
            return arrayListOf()
        }

        val localItems = arrayListOf<ReportItem>()
        localItems.addAll(items)
        localItems.reverse()

        // Rotate the list until it starts on a Sunday
        while (toCalendar(localItems[0].itemDate).get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // The loop ends only once a Sunday-dated item is at the front; e.g. reversed Wed..Tue
            // moves Wed, Thu, Fri and Sat to the end, leaving Sun..Sat.
            val item = localItems[0]
            // remove(item) drops index 0, because the first element equal to item is that element.
            localItems.remove(item)
            localItems.add(item)
        }

        return localItems
    }

    fun resortToJanuaryFirst(items: List<ReportItem>): ArrayList<ReportItem> {
        // Fewer than twelve items yields an empty list; Calendar.MONTH counts from 0, so JANUARY
        // is 0.
        if (items.size < 12) {
            return arrayListOf()
        }

        val localItems = arrayListOf<ReportItem>()
        localItems.addAll(items)
        localItems.reverse()

        // Rotate the list until it starts in January
        while (toCalendar(localItems[0].itemDate).get(Calendar.MONTH) != Calendar.JANUARY) {
            // Same rotation as the weekly case: e.g. reversed Oct..Sep moves Oct, Nov and Dec to
            // the back, giving Jan..Dec.
            val item = localItems[0]
            localItems.remove(item)
            localItems.add(item)
        }

        return localItems
    }

    fun updateFirmware() = watchRemote.loadFirmwareInfo()
}
