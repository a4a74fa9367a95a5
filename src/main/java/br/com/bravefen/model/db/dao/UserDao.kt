/*
 * Saves the user profile with REPLACE, reads it by id or as the lowest-id row, and changes only
 * the image_url column when updating the photo.
 */
package br.com.bravefen.model.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.bravefen.model.db.entity.User

@Dao
interface UserDao {
    @Insert(onConflict =  OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Query("SELECT * FROM users WHERE id = :id")
    fun findUserById(id: Int):List<User>

    /**
     * Returns an empty list, not null, when no user is stored.
     */
    @Query("SELECT * FROM users ORDER BY id ASC LIMIT 1")
    fun getCurrentUser():List<User>

    @Query("UPDATE users SET image_url = :photo WHERE id = :userId")
    fun updatePhoto(userId:Int, photo:String)

    @Query("DELETE FROM users")
    fun clear()

}
