/*
 * Stores reminders with REPLACE inserts, one at a time or in batches. They can be found by id or
 * by an hour, min and cycle triple. Reminders can be listed in id order, once or as LiveData, and
 * deleted by entity, by time or all at once.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.Reminder

@Dao
interface ReminderDao {
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(reminder:Reminder)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(reminders:List<Reminder>)

    /**
     * Returns the highest stored id; for example, it returns 7 when ids 3 and 7 exist.
     */
    @Query("SELECT id FROM reminders ORDER BY id DESC LIMIT 1")
    fun getLastReminderId():Int

    @Query("SELECT * FROM reminders WHERE id = :reminderId LIMIT 1")
    fun getReminderById(reminderId:Int):Reminder

    /**
     * Several reminders can share one time and cycle, so this returns a list, and deleteByTime
     * removes all of them together.
     */
    @Query("SELECT * FROM reminders WHERE hour = :hour AND min = :min AND cycle = :cycle")
    fun getReminderByHour(hour:Int, min:Int, cycle:Int):List<Reminder>

    @Query("SELECT * FROM reminders ORDER BY id ASC")
    fun getAllReminders():List<Reminder>

    @Query("SELECT * FROM reminders ORDER BY id ASC")
    fun getAllRemindersObservable():LiveData<List<Reminder>>

    @Delete
    fun delete(reminder:Reminder)

    @Query("DELETE FROM reminders WHERE hour = :hour AND min = :min AND cycle = :cycle")
    fun deleteByTime(hour:Int, min:Int, cycle:Int)

    @Query("DELETE FROM reminders")
    fun clear()
}
