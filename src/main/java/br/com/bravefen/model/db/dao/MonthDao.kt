/*
 * Persists monthly summaries for five metrics: calories, distance, duration, steps and sleep. Each
 * metric has its own table with matching insert, observe and clear methods. Inserts replace rows
 * whose primary key already exists, so saving the same key again overwrites the row instead of
 * throwing. Each observable emits up to the twelve latest rows by date, newest first, and re-runs
 * when its table changes. Each clear method empties one table, and no single call here clears all
 * five.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.CaloryMonthReport
import br.com.bravefen.model.db.entity.DistanceMonthReport
import br.com.bravefen.model.db.entity.DurationMonthReport
import br.com.bravefen.model.db.entity.SleepMonthReport
import br.com.bravefen.model.db.entity.StepMonthReport

@Dao
interface MonthDao {
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertCalories(reports:List<CaloryMonthReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertDistances(reports:List<DistanceMonthReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertDurations(reports:List<DurationMonthReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertSteps(reports:List<StepMonthReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertSleeps(reports:List<SleepMonthReport>)

    /**
     * LIMIT 12 covers a year when each row is one month. Fewer rows come back if fewer are stored.
     */
    @Query("SELECT * FROM step_month ORDER BY date DESC LIMIT 12")
    fun stepsObservable():LiveData<List<StepMonthReport>>

    @Query("SELECT * FROM distance_month ORDER BY date DESC LIMIT 12")
    fun distancesObservable(): LiveData<List<DistanceMonthReport>>

    @Query("SELECT * FROM duration_month ORDER BY date DESC LIMIT 12")
    fun durationsObservable():LiveData<List<DurationMonthReport>>

    @Query("SELECT * FROM calory_month ORDER BY date DESC LIMIT 12")
    fun caloriesObservable():LiveData<List<CaloryMonthReport>>

    @Query("SELECT * FROM sleep_month ORDER BY date DESC LIMIT 12")
    fun sleepsObservable():LiveData<List<SleepMonthReport>>

    /**
     * The order of the clear calls doesn't matter, since each DELETE touches only its own table.
     */
    @Query("DELETE FROM calory_month")
    fun clearCalories()

    @Query("DELETE FROM duration_month")
    fun clearDurations()

    @Query("DELETE FROM distance_month")
    fun clearDistances()

    @Query("DELETE FROM step_month")
    fun clearSteps()

    @Query("DELETE FROM sleep_month")
    fun clearSleeps()
}
