/*
 * Stores heart-rate readings with REPLACE inserts, one at a time or in batches, so a reading whose
 * primary key already exists overwrites the old one. Reads come by a date pattern, as the ten
 * newest, or as the unsynced set. Sync marking can cover all rows or one reading.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.HeartRate

@Dao
interface HeartDao {
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(heartRates:List<HeartRate>)

    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(heartRate:HeartRate)

    /**
     * datePart is a LIKE pattern matched against the registered_at text, so without a % wildcard
     * it matches only equal strings.
     */
    @Query("SELECT * FROM heart_rate WHERE registered_at LIKE :datePart ORDER BY registered_at DESC")
    fun getHeartRate(datePart:String):List<HeartRate>

    /**
     * Both queries return at most the ten newest readings. The LiveData form re-runs whenever
     * heart_rate changes.
     */
    @Query("SELECT * FROM heart_rate ORDER BY registered_at DESC LIMIT 10")
    fun getLastHeartRateObservable():LiveData<List<HeartRate>>

    @Query("SELECT * FROM heart_rate ORDER BY registered_at DESC LIMIT 10")
    fun getLastHeartRate():List<HeartRate>

    /**
     * The emitted list shrinks as setSync or setAllSync sets remoteSync to 1.
     */
    @Query("SELECT * FROM heart_rate WHERE remoteSync = 0")
    fun getNoSyncHeartRate():LiveData<List<HeartRate>>

    @Query("UPDATE heart_rate SET remoteSync = 1")
    fun setAllSync()

    /**
     * Marks one reading, by its registered_at key, so readings inserted after the upload stay
     * pending.
     */
    @Query("UPDATE heart_rate SET remoteSync = 1 WHERE registered_at = :registeredAt")
    fun setSync(registeredAt: String)

    @Query("DELETE FROM heart_rate")
    fun clear()
}
