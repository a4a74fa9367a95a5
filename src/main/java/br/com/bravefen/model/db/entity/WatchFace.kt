/*
 * Room entity for the watchfaces table, keyed by id.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "watchfaces")
data class WatchFace(
    @PrimaryKey
    var id : Int,
    var name : String,
    var url : String,
    var url_thumb : String?) {
    /**
     * Declared outside the constructor, so equals() and copy() ignore it; every new instance
     * starts false.
     */
    var added = false
}
