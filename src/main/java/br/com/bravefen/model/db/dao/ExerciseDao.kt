package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.Exercise

import java.util.Date

@Dao
interface ExerciseDao {
    /**
     * REPLACE deletes and reinserts a row whose primary key clashes, so a re-imported exercise
     * overwrites the stored one.
     */
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(exercises:List<Exercise>)

    @Query("SELECT * FROM exercises ORDER BY dt_start DESC")
    fun getAllExercises(): LiveData<List<Exercise>>

    /**
     * The column holds epoch milliseconds via Converters, so this needs an exact millisecond
     * match. When nothing matches, the LiveData emits null.
     */
    @Query("SELECT * FROM exercises WHERE dt_start = :date LIMIT 1")
    fun getExerciseByDate(date: Date): LiveData<Exercise>

    /**
     * The parameter is a raw Long, so it must be epoch milliseconds to compare against the stored
     * dt_start.
     */
    @Query("SELECT * FROM exercises WHERE dt_start < :currentExerciseTime ORDER BY dt_start DESC LIMIT 1")
    fun getPreviousExercise(currentExerciseTime: Long): LiveData<Exercise>

    @Query("SELECT * FROM exercises WHERE sync = 0 ORDER BY dt_start")
    fun getAllUnsynced():List<Exercise>

    /**
     * Like getAllUnsynced's filter, this works on the whole table and also marks rows that were never
     * returned by it.
     */
    @Query("UPDATE exercises SET sync = 1")
    fun setAllSync()

    /**
     * Marks one row, by its dt_start key, so rows stored after a sync was read stay pending.
     */
    @Query("UPDATE exercises SET sync = 1 WHERE dt_start = :date")
    fun setSync(date: Date)

    @Query("DELETE FROM exercises")
    fun clear()
}
