/*
 * Keeps the local exercise table in step with the server in both directions and exposes table
 * queries as LiveData. Dependencies are injected in init, so every lateinit field is set before
 * any method runs. loadExercises fetches reports and replaces any call still in flight. A
 * successful body is flattened into Exercise rows marked as synced and stored, and errors go to
 * the inherited message LiveData. syncLocalExercisesToServer sends the rows not yet synced and
 * flags those same rows as synced only when the server accepts them. Observables wraps the DAO
 * queries that the UI observes.
 */
package br.com.bravefen.model

import android.app.Application
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log

import androidx.lifecycle.LiveData

import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.Exercise
import br.com.bravefen.model.remote.api.ExercisesService
import br.com.bravefen.model.remote.data.ExercisesRequest
import br.com.bravefen.model.remote.data.ExercisesResponse
import br.com.bravefen.model.remote.data.SendExercisesResponse

import java.util.Date

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class ExercisesModel : BaseModel()
{
    //*****************
    //* Dependencies
    //*****************
    @set:Inject lateinit var application : Application
    @set:Inject lateinit var resources: Resources
    @set:Inject lateinit var retrofit: Retrofit
    @set:Inject lateinit var db: AppDatabase
    @set:Inject lateinit var sharedPreferences: SharedPreferences

    //*****************
    //* Data
    //*****************
    var exercisesCall: Call<ExercisesResponse>? = null
    var sendExercisesCall: Call<SendExercisesResponse>? = null

    //*****************
    //* Observables
    //*****************
    val observable = Observables()

    //*****************
    //* Init
    //*****************
    init
    {
        // Runs after BaseModel's initialisation, so the inherited LiveData fields already exist
        // when injection fills the dependencies.
        App.instance.appComponent.inject(this)
    }

    //*****************
    //* Carrega os exercicios do server
    //*****************
    fun loadExercises()
    {
        loading.value = true
        // Cancelling the earlier call means only the newest load can update loading and message;
        // the cancelled call's onFailure returns early.
        exercisesCall?.cancel()

        exercisesCall = retrofit.create(ExercisesService::class.java).exercises()
        exercisesCall?.enqueue(object: Callback<ExercisesResponse>
        {
            override fun onResponse(call: Call<ExercisesResponse>?, response: Response<ExercisesResponse>?)
            {
                // Cleared on every response, whether it succeeded or failed.
                loading.value = false

                if (response != null && response.isSuccessful)
                {
                    val exercises = response.body()
                    // A successful response with a null body is ignored, with no message.
                    exercises?.let { insertExercises(it.exercises_report) }
                }
                else message.value = getApiError(response, application.resources.getString(R.string.unknown_server_error))
            }

            override fun onFailure(call: Call<ExercisesResponse>?, t: Throwable?)
            {
                // A call cancelled by a newer load leaves loading and the message to that load.
                if (call?.isCanceled == true) return
                loading.value = false
                message.value = getApiError(t, application.resources.getString(R.string.unknown_server_error))
            }
        })

    }

    //*****************
    //* Insere ex
    //*****************
    private fun insertExercises(reports: ArrayList<ExercisesResponse.ExercisesReport>?)
    {
        val list = ArrayList<Exercise>()

        // Each exercise takes its report's date as dateTitle and is marked sync = true because it
        // came from the server. A null report list gives an empty list.
        reports?.forEach { report ->
            report.exercises.forEach {
                it.dateTitle = report.date
                it.sync = true
                list.add(it)
            }
        }

        // takeIf runs on the model itself, so the insert is skipped only when no exercises were
        // collected.
        takeIf { list.isNotEmpty() }?.apply { db.exerciseDao().insert(list) }
    }

    //*****************
    //* Sincroniza ex ao servidor
    //*****************
    fun syncLocalExercisesToServer(): Call<SendExercisesResponse>?
    {
        // Read before the request is built; the callback reuses this same list to know which rows
        // to flag.
        val unsyncedExercises = db.exerciseDao().getAllUnsynced()
        val call = retrofit.create(ExercisesService::class.java).sendExercises(ExercisesRequest(unsyncedExercises))
        call.enqueue(object : Callback<SendExercisesResponse>
        {
            override fun onResponse(call: Call<SendExercisesResponse>?, response: Response<SendExercisesResponse>?)
            {
                // On error or failure, only a log line is written and the rows stay unsynced, so
                // the next call sends them again.
                if (response != null && response.isSuccessful)
                {
                    Log.w("ExercisesModel", "Sincronização das exercicios concluida")
                    // On success only the exercises sent are flagged as synced; any added after
                    // the request was built stay pending.
                    db.runInTransaction { unsyncedExercises.forEach { db.exerciseDao().setSync(it.dt_start) } }
                }
                else
                {
                    Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS exercicios COM O SERVIDOR")
                }
            }

            override fun onFailure(call: Call<SendExercisesResponse>?, t: Throwable?)
            {
                Log.e("ActivitiesModel", "ERRO AO EFETUAR SINCRONIZAÇÃO DAS exercicios COM O SERVIDOR")
            }
        })

        // The returned call already has its callbacks attached, so the caller can only cancel it
        // or check its state.
        return call
    }

    //*****************
    //* Observables
    //*****************
    inner class Observables
    {
        fun getAllExercises(): LiveData<List<Exercise>>
        {
            return db.exerciseDao().getAllExercises()
        }

        /**
         * Get a exercise of before date
         * @param currentExerciseTime: milissegundos da data usado como corte
         * @return LiveData<Exercise>
         */
        fun getPreviousExercise(currentExerciseTime: Long): LiveData<Exercise>
        {
            // currentExerciseTime is the cutoff in milliseconds, passed straight to the DAO, which
            // decides which earlier exercise is returned.
            return db.exerciseDao().getPreviousExercise(currentExerciseTime)
        }

        fun exerciseByDate(date: Date): LiveData<Exercise>
        {
            return db.exerciseDao().getExerciseByDate(date)
        }
    }
}
