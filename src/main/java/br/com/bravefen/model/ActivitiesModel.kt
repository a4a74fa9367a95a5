/*
 * Fetches daily, weekly and monthly activity reports and achievements from a Retrofit service,
 * saves weekly and monthly figures through Room DAOs, and exposes results as LiveData. Each report
 * method cancels its previous call, sets the inherited `loading` flag and enqueues a new call. Its
 * callback then writes rows into the database, fills a LiveData in `Observables`, or posts an
 * error to `message`. Screens read the saved rows through the `Observables` getters, so they
 * update when a report lands. The companion's `dailyReport` is shared by every instance and
 * mutated by `reportDaily`. Nothing here can run until `init` has injected the `lateinit`
 * dependencies.
 */
package br.com.bravefen.model

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.CaloryMonthReport
import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DailyReport
import br.com.bravefen.model.db.entity.DistanceMonthReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationMonthReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.SleepMonthReport
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepMonthReport
import br.com.bravefen.model.db.entity.StepWeekReport
import br.com.bravefen.model.db.entity.TodayReport
import br.com.bravefen.model.remote.api.ActivitiesService
import br.com.bravefen.model.remote.data.AchievementsResponse
import br.com.bravefen.model.remote.data.ReportDailyResponse
import br.com.bravefen.model.remote.data.ReportMonthlyResponse
import br.com.bravefen.model.remote.data.ReportWeeklyResponse
import br.com.bravefen.model.remote.data.SendActivitiesRequest
import br.com.bravefen.model.remote.data.SendActivitiesResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

@Suppress("unused", "MemberVisibilityCanBePrivate")
class ActivitiesModel : BaseModel() {

    /**
     * Report-type keys accepted by `getReportColor`, `getReportTitle` and `getUnitOfMeasurement`;
     * any other value falls to their `else` branch.
     */
    companion object {
        const val STEPS = 1
        const val CALORIES = 2
        const val DISTANCE = 3
        const val ACTIVE_TIME = 4
        const val SLEEP = 5

        /**
         * The text comes from `Calendar.getInstance()` at call time, formatted as day/month/year
         * with the pt-BR locale, e.g. the fifth of March 2021 becomes "05/03/2021". The formatted
         * result has no `%` specifiers, so `String.format` returns it unchanged.
         */
        private fun getDateString(date: Date): String {
            val sdf = SimpleDateFormat("dd'/'MM'/'yyyy", Locale("pt","BR"))
            val c = Calendar.getInstance()
            return String.format(sdf.format(c.time), date)
        }

        /**
         * Lives in the companion, so every `ActivitiesModel` instance reads and writes the same
         * object. Its date is fixed when the companion is first initialised. Its counters start at
         * zero, and `reportDaily` overwrites them in place.
         */
        var dailyReport: DailyReport =
            DailyReport(getDateString(Date()), 0, 0, 0, 0, 0, 0, 0, 0, false)
            private set
    }

    /**
     * Must run before any member is used: every dependency below is `lateinit` and filled only by
     * this injection.
     */
    init {
        App.instance.appComponent.inject(this)
    }

    /**
     * Initialisers run in declaration order, so this comes after `init`. `Observables` touches
     * `db` only inside its getters, so it needs nothing at construction time.
     */
    val observable = Observables()

    // region DI
    @set:Inject
    lateinit var application: Application
    @set:Inject
    lateinit var resources: Resources
    @set:Inject
    lateinit var retrofit: Retrofit
    @set:Inject
    lateinit var db: AppDatabase
    @set:Inject
    lateinit var sharedPreferences: SharedPreferences
    // endregion

    var reportDailyCall: Call<ReportDailyResponse>? = null
    /**
     * Each field holds the last enqueued call of its kind, so the next request of the same kind
     * can cancel it.
     */
    var reportWeeklyCall: Call<ReportWeeklyResponse>? = null
    var reportMonthlyCall: Call<ReportMonthlyResponse>? = null
    var achievementsCall: Call<AchievementsResponse>? = null

    /**
     * Loads the weekly report and stores it in the week tables. Observers of the
     * `Observables.getWeek*` getters see it through the database, not through a return value.
     */
    fun reportWeekly() {
        loading.value = true
        // Only the newest call is kept. OkHttp reports a cancelled call through onFailure, which
        // returns at once for it, so the previous request posts no error to `message`.
        reportWeeklyCall?.cancel()
        reportWeeklyCall = retrofit.create(ActivitiesService::class.java).weeklyReport()

        this.reportWeeklyCall?.enqueue(object : Callback<ReportWeeklyResponse> {
            override fun onResponse(
                call: Call<ReportWeeklyResponse>?,
                response: Response<ReportWeeklyResponse>?
            ) {
                loading.value = false

                // A successful response with a null body leaves the tables untouched and sets no
                // message. `loading` has already been cleared.
                if (response?.isSuccessful == true) {
                    val body = response.body()

                    // The `return` inside `apply` is a non-local return from `onResponse`, which
                    // is allowed because `apply` is inline.
                    body?.apply {
                        insertActivities(activities_week)
                        return
                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            // `loading` is cleared only for calls that were not cancelled. A cancelled call leaves
            // the flag to the newer request that replaced it.
            override fun onFailure(call: Call<ReportWeeklyResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) return
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }

        })
    }

    /**
     * Same flow as `reportWeekly`, but the result goes straight into `observable.achievements`
     * instead of the database.
     */
    fun loadAchievements() {
        loading.value = true
        achievementsCall?.cancel()
        achievementsCall = retrofit.create(ActivitiesService::class.java).achievements()

        achievementsCall?.enqueue(object : Callback<AchievementsResponse> {
            override fun onResponse(
                call: Call<AchievementsResponse>?,
                response: Response<AchievementsResponse>?
            ) {
                loading.value = false

                if (response?.isSuccessful == true) {
                    val body = response.body()
                    if (body != null) {
                        observable.achievements.value = body.achievements
                        return
                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<AchievementsResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) return
                loading.value = false
                // Unlike the report methods, a transport failure here falls back to the
                // `connection_error` text.
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.connection_error)
                )
            }

        })
    }

    /**
     * Monthly counterpart of `reportWeekly`: the result is written through `monthDao`, and
     * `getMonth*` observers pick it up.
     */
    fun reportMonthly() {
        loading.value = true
        reportMonthlyCall?.cancel()
        reportMonthlyCall = retrofit.create(ActivitiesService::class.java).monthlyReport()

        reportMonthlyCall?.enqueue(object : Callback<ReportMonthlyResponse> {
            override fun onResponse(
                call: Call<ReportMonthlyResponse>?,
                response: Response<ReportMonthlyResponse>?
            ) {
                loading.value = false

                if (response?.isSuccessful == true) {
                    val body = response.body()

                    body?.apply {
                        insertActivities(activities_month)
                        return
                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<ReportMonthlyResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) return
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }

        })
    }

    /**
     * The overload is chosen by parameter type, weekly here. A null argument writes nothing.
     * Writes go in a fixed order: calories, distances, durations, sleeps, steps.
     */
    private fun insertActivities(activitiesWeek: ReportWeeklyResponse.ActivitiesWeek?) {
        activitiesWeek?.apply {
            db.weekDao().also { dao ->
                dao.insertCalories(calory)
                dao.insertDistances(distance)
                dao.insertDurations(duration)
                // An exception from the sleep insert is swallowed, so the step insert after it
                // still runs. Exceptions from the other inserts propagate out of the callback.
                try {
                    dao.insertSleeps(sleep)
                } catch (e: Exception) {
                }
                dao.insertSteps(step)
            }
        }
    }

    /**
     * Monthly overload with the same order and the same handling of the sleep insert, writing
     * through `monthDao`.
     */
    private fun insertActivities(activitiesMonth: ReportMonthlyResponse.ActivitiesMonthly?) {
        activitiesMonth?.apply {
            db.monthDao().also { dao ->
                dao.insertCalories(calory)
                dao.insertDistances(distance)
                dao.insertDurations(duration)
                try {
                    dao.insertSleeps(sleep)
                } catch (e: Exception) {
                }
                dao.insertSteps(step)
            }
        }
    }

    /**
     * Resolves the colour resource against the application context. Any unknown type yields the
     * platform black.
     */
    fun getReportColor(reportType: Int): Int {
        return ContextCompat.getColor(
            application, when (reportType) {
                STEPS -> R.color.stepsColor
                CALORIES -> R.color.caloriesColor
                DISTANCE -> R.color.distanceColor
                ACTIVE_TIME -> R.color.timeActiveColor
                SLEEP -> R.color.sleepColor
                else -> android.R.color.black
            }
        )
    }

    /**
     * Unknown types give an empty title rather than throwing.
     */
    fun getReportTitle(reportType: Int): CharSequence {
        return when (reportType) {
            STEPS -> resources.getString(R.string.step)
            CALORIES -> resources.getString(R.string.calories)
            DISTANCE -> resources.getString(R.string.distance)
            ACTIVE_TIME -> resources.getString(R.string.active_time)
            SLEEP -> resources.getString(R.string.sleep)
            else -> ""
        }
    }

    /**
     * Returns the raw resource string without formatting it. Unknown types give an empty string.
     */
    fun getUnitOfMeasurement(reportType: Int): String {
        return when (reportType) {
            STEPS -> resources.getString(R.string.x_steps)
            CALORIES -> resources.getString(R.string.x_calory)
            DISTANCE -> resources.getString(R.string.x_distance)
            ACTIVE_TIME -> resources.getString(R.string.x_duration)
            SLEEP -> resources.getString(R.string.x_sleep)
            else -> ""
        }
    }

    /**
     * Sends one activity entry built from the given report and returns the enqueued call, so the
     * caller can cancel or track it. This parameter shadows the companion's `dailyReport`. Unlike
     * the report methods, it leaves `loading` and `message` alone and only logs the outcome.
     */
    fun syncLocalActivitiesToServer(dailyReport: DailyReport): Call<SendActivitiesResponse>? {
        // The timestamp pattern comes from a string resource and uses the device's default locale.
        // The stamp is the moment of sending, not the report's own date.
        val sdf = SimpleDateFormat(resources.getString(R.string.date_time_nozone_format), Locale.getDefault())

        val sendActivitiesRequest = SendActivitiesRequest(arrayListOf(
            SendActivitiesRequest.Activities(dailyReport.calory.toString(),
                dailyReport.distance.toString(),
                dailyReport.duration.toString(),
                dailyReport.sleep.toString(),
                dailyReport.step.toString(),
                sdf.format(Calendar.getInstance().time))
        ))

        val call = retrofit.create(ActivitiesService::class.java).sendActivities(sendActivitiesRequest)
        call.enqueue(object : Callback<SendActivitiesResponse> {
            override fun onResponse(call: Call<SendActivitiesResponse>?, response: Response<SendActivitiesResponse>?) {
                if (response?.isSuccessful == true) {
                    Log.w("ActivitiesModel", "Sincronização das atividades concluida")
                    // Runs only on an HTTP success. `setAllSync` is called with no argument
                    // identifying this report. A failure leaves every row as it was, so a later
                    // sync can send them again.
                    db.dailyReportDao().setAllSync()
                } else {
                    Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS ATIVIDADES COM O SERVIDOR")
                }
            }

            override fun onFailure(call: Call<SendActivitiesResponse>?, t: Throwable?) {
                Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS ATIVIDADES COM O SERVIDOR")

            }
        })

        // Returned right after `enqueue`, before any response has arrived.
        return call
    }

    /**
     * Folds all daily rows into one total, e.g. steps 1000 and 2500 give 3500. An empty list
     * yields all zeros with the given date. `remoteSync` is always set to true.
     */
    private fun getTodayReportFromDailyList(
        dailyReportList: List<DailyReport>,
        todayDate: String
    ): TodayReport {
        var steps = 0
        var calory = .0
        var distance = .0
        var duration = 0
        var sleep = .0
        var sleepLight = .0
        var sleepDeep = .0
        var awake = .0

        for (dailyReport in dailyReportList) {
            steps += dailyReport.step
            calory += dailyReport.calory
            distance += dailyReport.distance
            duration += dailyReport.duration
            sleep += dailyReport.sleep
            sleepLight += dailyReport.sleepLight
            sleepDeep += dailyReport.sleepDeep
            awake += dailyReport.awake
        }

        return TodayReport(
            date = todayDate,
            calory = calory,
            distance = distance,
            duration = duration,
            sleep = sleep,
            sleepLight = sleepLight,
            sleepDeep = sleepDeep,
            awake = awake,
            step = steps,
            remoteSync = true
        )
    }

    /**
     * Loads today's figures. It publishes them to `observable.dailyRemote` and copies them into
     * the shared companion report.
     */
    fun reportDaily() {
        loading.value = true
        reportDailyCall?.cancel()
        reportDailyCall = retrofit.create(ActivitiesService::class.java).dailyReport()

        reportDailyCall?.enqueue(object : Callback<ReportDailyResponse> {
            override fun onResponse(
                call: Call<ReportDailyResponse>?,
                response: Response<ReportDailyResponse>?
            ) {
                loading.value = false

                if (response?.isSuccessful == true) {
                    val body = response.body()

                    // Step, distance, calory and duration become 0 when `activities_today` is
                    // null. The sleep fields of the shared report are left unchanged. The shared
                    // object is a plain field, so only `dailyRemote` notifies observers of this
                    // change.
                    body?.apply {
                        observable.dailyRemote.value = activities_today
                        dailyReport.step = activities_today?.step ?: 0
                        dailyReport.distance = activities_today?.distance ?: 0
                        dailyReport.calory = activities_today?.calory ?: 0
                        dailyReport.duration = activities_today?.duration ?: 0

                        return
                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }

            override fun onFailure(call: Call<ReportDailyResponse>?, t: Throwable?) {
                if (call?.isCanceled == true) return
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }
        })
    }

    /**
     * `inner` so the getters can reach the outer `db`. `achievements` and `dailyRemote` are filled
     * by the network callbacks, while the getters read rows written by `insertActivities`.
     */
    inner class Observables {
        val achievements = MutableLiveData<ArrayList<AchievementsResponse.Achievement>?>()
        val dailyRemote = MutableLiveData<ReportDailyResponse.ActivitiesToday?>()

        /**
         * Each getter calls the DAO again on every invocation. Callers that should share one
         * stream must keep the returned LiveData.
         */
        fun getWeekSteps(): LiveData<List<StepWeekReport>> = db.weekDao().stepsObservable()
        fun getWeekCalories(): LiveData<List<CaloryWeekReport>> =
            db.weekDao().caloriesObservable()

        fun getWeekDistances(): LiveData<List<DistanceWeekReport>> =
            db.weekDao().distancesObservable()

        fun getWeekDurations(): LiveData<List<DurationWeekReport>> =
            db.weekDao().durationsObservable()

        fun getWeekSleeps(): LiveData<List<SleepWeekReport>> = db.weekDao().sleepsObservable()

        fun getMonthSteps(): LiveData<List<StepMonthReport>> = db.monthDao().stepsObservable()
        fun getMonthCalories(): LiveData<List<CaloryMonthReport>> =
            db.monthDao().caloriesObservable()

        fun getMonthDistances(): LiveData<List<DistanceMonthReport>> =
            db.monthDao().distancesObservable()

        fun getMonthDurations(): LiveData<List<DurationMonthReport>> =
            db.monthDao().durationsObservable()

        fun getMonthSleeps(): LiveData<List<SleepMonthReport>> = db.monthDao().sleepsObservable()
    }
}
