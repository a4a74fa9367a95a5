/*
 * Saves daily reports, overwriting a row whose primary key already exists, and reads them by a SQL
 * LIKE pattern on the date column, newest first, either once or as LiveData.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.DailyReport

@Dao
interface DailyReportDao {

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(dailyReport:DailyReport)

    @Query("SELECT * FROM daily_reports WHERE date LIKE :dateString ORDER BY date DESC")
    fun getReportByDate(dateString:String):List<DailyReport>

    @Query("SELECT * FROM daily_reports WHERE date LIKE :dateString ORDER BY date DESC")
    fun getReportByDateObservable(dateString:String):LiveData<List<DailyReport>>

    /**
     * Flags every row as synced, including rows inserted after the caller last read its data for
     * upload.
     */
    @Query("UPDATE daily_reports SET remoteSync = 1")
    fun setAllSync()

    @Query("SELECT * FROM daily_reports WHERE date ORDER BY date DESC")
    fun getAll():List<DailyReport>

    @Query("DELETE FROM daily_reports")
    fun clear()
}
