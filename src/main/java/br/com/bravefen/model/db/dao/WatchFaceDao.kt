/*
 * Caches watch faces keyed by id and tracks which of them are on the watch through the added flag.
 * Faces can be listed all at once or only the added ones, as LiveData or once.
 */
package br.com.bravefen.model.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.WatchFace

@Dao
interface WatchFaceDao {
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(watchFaces:List<WatchFace>)

    @Query("SELECT * FROM watchfaces WHERE id = :id LIMIT 1")
    fun getWatchFaceById(id:Int):WatchFace

    @Query("SELECT * FROM watchfaces ORDER BY id ASC")
    fun getAllObservable():LiveData<List<WatchFace>>

    @Query("SELECT * FROM watchfaces ORDER BY id ASC")
    fun getAll():List<WatchFace>

    @Query("SELECT * FROM watchfaces WHERE added = 1 ORDER BY id ASC")
    fun getAddedToWatchObservable():LiveData<List<WatchFace>>

    /**
     * Sets added only for the listed ids, and rows not listed keep their flag. If id is an INTEGER
     * column, SQLite's affinity rules let a string such as "5" match id 5.
     */
    @Query("UPDATE watchfaces SET added = 1 WHERE id IN (:ids)")
    fun updateFromWatch(ids:List<String>)

    @Query("DELETE from watchfaces WHERE id = :id")
    fun removeWatchface(id:Int)

    @Query("DELETE FROM watchfaces")
    fun clear()
}
