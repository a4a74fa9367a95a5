/*
 * Persists weekly summaries for five metrics: calories, distance, duration, steps and sleep. Each
 * metric has its own table with matching insert, observe and clear methods, the same layout
 * MonthDao uses for months. Each observable emits up to seven rows ordered by date, newest first,
 * and re-runs when its table changes. The clear methods each empty one table.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepWeekReport

@Dao
interface WeekDao {
    /**
     * REPLACE lets a repeated sync rewrite rows whose primary key already exists, instead of
     * aborting the whole batch with a constraint error.
     */
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertCalories(reports:List<CaloryWeekReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertDistances(reports:List<DistanceWeekReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertDurations(reports:List<DurationWeekReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertSteps(reports:List<StepWeekReport>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insertSleeps(reports:List<SleepWeekReport>)

    @Query("SELECT * FROM step_week WHERE date ORDER BY date DESC LIMIT 7")
    fun stepsObservable():LiveData<List<StepWeekReport>>

    /**
     * Rows come newest first, so index 0 holds the latest date. Fewer than seven are returned when
     * the table holds fewer.
     */
    @Query("SELECT * FROM distance_week ORDER BY date DESC LIMIT 7")
    fun distancesObservable():LiveData<List<DistanceWeekReport>>

    @Query("SELECT * FROM duration_week ORDER BY date DESC LIMIT 7")
    fun durationsObservable():LiveData<List<DurationWeekReport>>

    @Query("SELECT * FROM calory_week ORDER BY date DESC LIMIT 7")
    fun caloriesObservable():LiveData<List<CaloryWeekReport>>

    @Query("SELECT * FROM sleep_week ORDER BY date DESC LIMIT 7")
    fun sleepsObservable():LiveData<List<SleepWeekReport>>

    /**
     * Each clear empties one table, so wiping all weekly data takes all five calls.
     */
    @Query("DELETE FROM calory_week")
    fun clearCalories()

    @Query("DELETE FROM duration_week")
    fun clearDurations()

    @Query("DELETE FROM distance_week")
    fun clearDistances()

    @Query("DELETE FROM step_week")
    fun clearSteps()

    @Query("DELETE FROM sleep_week")
    fun clearSleeps()
}
