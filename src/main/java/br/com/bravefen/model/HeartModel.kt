/*
 * Fetches a month of heart rate readings from the server, stores them in the local database, and
 * exposes them through LiveData. It also exposes single-day readings and per-day averages the same
 * way. A month request cancels any earlier one still running, normalizes each reading's timestamp,
 * inserts the batch on a background thread, then posts the stored month back. When the month has
 * readings, loading stays true until transformDayHeartRates posts the averages and clears it. Min,
 * max and average helpers work on any list, and sendHeartRatesToServer uploads a batch and marks
 * it synced when the server accepts it.
 */
package br.com.bravefen.model

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.MutableLiveData
import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.DayHeartRate
import br.com.bravefen.model.db.entity.HeartRate
import br.com.bravefen.model.remote.api.HeartService
import br.com.bravefen.model.remote.data.MonthRatesResponse
import br.com.bravefen.model.remote.data.RemoteHeartRate
import br.com.bravefen.model.remote.data.SendHeartRateRequest
import br.com.bravefen.model.remote.data.SendHeartRateResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class HeartModel : BaseModel() {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var retrofit: Retrofit
    @Inject
    lateinit var db: AppDatabase


    /**
     * Holds the three outputs: monthRates and dayRates carry raw readings, and
     * transformedMonthRates carries the per-day averages built by transformDayHeartRates.
     */
    val observable: Observables = Observables()

    /**
     * Kept so that a newer month request can cancel the one still in flight.
     */
    var monthRatesCall: Call<MonthRatesResponse>? = null
    var sendHeartRatesCall: Call<SendHeartRateResponse>? = null

    inner class Observables {
        val monthRates = MutableLiveData<List<HeartRate>>()
        val dayRates = MutableLiveData<List<HeartRate>>()
        val transformedMonthRates = MutableLiveData<List<DayHeartRate>>()
    }

    init {
        App.instance.appComponent.inject(this)
    }

    fun requestMonthRates(month: Int, year: Int) {
        // Month is used as given and zero-padded, so month 3 becomes "03-" followed by the year;
        // requestDayRates instead adds one to its month.
        val monthYear = String.format("%02d", month) + "-" + year
        loading.value = true
        monthRatesCall?.cancel()

        monthRatesCall = retrofit.create(HeartService::class.java).monthRates(monthYear)
        monthRatesCall?.enqueue(object : Callback<MonthRatesResponse> {
            override fun onFailure(call: Call<MonthRatesResponse>?, t: Throwable?) {
                // A call cancelled by a newer request leaves loading and the message to that one.
                if (call?.isCanceled == true) return
                loading.value = false
                message.value = getApiError(t, application.resources.getString(R.string.unknown_server_error))
            }

            override fun onResponse(call: Call<MonthRatesResponse>?, response: Response<MonthRatesResponse>?) {
                if (response != null && response.isSuccessful) {
                    response.body()?.let {
                        val rates: ArrayList<HeartRate> = arrayListOf()

                        // A null month_records adds nothing, leaving rates empty.
                        it.month_records?.forEach { record ->
                            record.records.forEach { rate ->
                                val formatter = SimpleDateFormat(resources.getString(R.string.date_time_zone_format))
                                /**
                                 * Each timestamp is parsed and reformatted with the same pattern,
                                 * so stored values share one layout; a reading that fails to parse
                                 * is skipped and the rest of the batch is kept.
                                 */
                                try {
                                    val parsed = formatter.parse(rate.registered_at)
                                    val formatted = formatter.format(parsed)
                                    rates.add(
                                        HeartRate(
                                            formatted,
                                            rate.bpm,
                                            true
                                        )
                                    )
                                } catch (e: ParseException) {
                                    // DO NOTHING
                                }
                            }
                        }

                        // The insert and the read-back run in order on a background thread, so the
                        // posted month list already contains this batch.
                        AsyncTask.execute {
                            db.heartDao().insert(rates)


                            // When readings exist, loading is left true here and cleared only when
                            // transformDayHeartRates finishes.
                            if (rates.isEmpty())
                                loading.postValue(false)

                            // For year Y and month 3 this builds "%Y-03%", with % wildcards on
                            // both ends.
                            val datePattern = "%" + year.toString() + "-" + String.format(
                                "%02d",
                                month
                            ) + "%"
                            observable.monthRates.postValue(db.heartDao().getHeartRate(datePattern))
                        }
                        return
                    }
                } else {
                    loading.value = false
                    message.value = getApiError(response, application.resources.getString(R.string.unknown_server_error))
                }
            }
        })
    }

    // averages the bpm of each day of the month, latest day first
    fun transformDayHeartRates(month: Int, year: Int, heartRates: List<HeartRate>) {
        AsyncTask.execute {
            val transformed: ArrayList<DayHeartRate> = arrayListOf()

            // Days past the end of a shorter month find no readings and add nothing.
            for (day in 31.downTo(1)) {
                var amount = 0
                var sum = 0
                heartRates.forEach {
                    // Every reading is reparsed for each of the 31 days, and its day of month is
                    // read from a Calendar in the default time zone.
                    val formatter = SimpleDateFormat(resources.getString(R.string.date_time_zone_format), Locale.getDefault())
                    val datetime = Calendar.getInstance()
                    datetime.time =  formatter.parse(it.registered_at)
                    val registeredDay = datetime.get(Calendar.DAY_OF_MONTH)
                    if (registeredDay == day) {
                        sum += it.bpm
                        amount++
                    }
                }
                if (amount > 0 && sum > 0) {
                    // Integer division: readings of 60 and 71 on day 5 give sum 131, amount 2 and
                    // bpm 65, dated "05/03/" plus the year for month 3.
                    val bpm = sum / amount
                    val date = String.format("%02d", day) + "/" + String.format("%02d", month) + "/" + year
                    transformed.add(DayHeartRate(date, bpm))
                }
            }

            // Posting the averages and clearing loading together ends the cycle started by
            // requestMonthRates.
            observable.transformedMonthRates.postValue(transformed)
            loading.postValue(false)
        }
    }

    fun getMinHeartRate(heartRates: List<HeartRate>): Int {
        // An empty list yields 0 instead of indexing a missing first element.
        if (heartRates.isEmpty()) return 0
        var min = heartRates[0].bpm
        heartRates.forEach {
            if (it.bpm < min)
                min = it.bpm
        }
        return min
    }

    fun getMaxHeartRate(heartRates: List<HeartRate>): Int {
        if (heartRates.isEmpty()) return 0
        // Seeding from the first reading means the result is always a value taken from the list.
        var max = heartRates[0].bpm
        heartRates.forEach {
            if (it.bpm > max)
                max = it.bpm
        }
        return max
    }

    fun getAverageHeartRate(heartRates: List<HeartRate>): Int {
        if (heartRates.isEmpty()) return 0
        var average = 0
        heartRates.forEach {
            average += it.bpm
        }
        // Truncates: readings of 60 and 61 sum to 121 and average 60.
        average /= heartRates.size
        return average
    }

    fun requestDayRates(day: Int, month: Int, year: Int) {
        // Month is incremented here, so month 2 and day 7 give "%Y-03-07%" for year Y; the query
        // runs on the calling thread and its result is posted.
        val datePattern = "%" + year.toString() + "-" + String.format("%02d", month+1) + "-" + String.format("%02d", day) + "%"
        observable.dayRates.postValue(db.heartDao().getHeartRate(datePattern))
    }

    fun sendHeartRatesToServer(heartRates: List<HeartRate>) {
        // An empty batch makes no request and leaves sendHeartRatesCall unchanged.
        if (heartRates.isEmpty()) return

        val list = ArrayList<RemoteHeartRate>()
        heartRates.forEach {
            // Only the timestamp and bpm of each reading go to the server.
            list.add(RemoteHeartRate(it.registered_at, it.bpm))
        }

        sendHeartRatesCall = retrofit.create(HeartService::class.java).sendHeartRates(
            SendHeartRateRequest(list)
        )

        sendHeartRatesCall?.enqueue(object : Callback<SendHeartRateResponse> {
            // Failures are only logged; no readings are marked synced.
            override fun onFailure(call: Call<SendHeartRateResponse>?, t: Throwable?) {
                Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS exercicios COM O SERVIDOR")
            }

            override fun onResponse(call: Call<SendHeartRateResponse>?, response: Response<SendHeartRateResponse>?) {
                if (response == null || !response.isSuccessful) {
                    Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS exercicios COM O SERVIDOR")
                    return
                }
                Log.w("ExercisesModel", "Sincronização das exercicios concluida")
                // Only the rates of this batch are marked synced once the server accepts it; rows
                // stored meanwhile stay pending.
                db.runInTransaction { heartRates.forEach { db.heartDao().setSync(it.registered_at) } }
            }
        })

    }

}
