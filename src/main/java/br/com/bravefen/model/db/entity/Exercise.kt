/*
 * Room row for one workout in the exercises table, keyed by its start date rather than by the
 * nullable id.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "exercises")
data class Exercise(
    var id: Int?,
    @PrimaryKey var dt_start: Date,
    var duration: Int,
    var calory: Int,
    var step: Int,
    var distance: Int,
    var bpm: Int,
    var created_at: Date) {
    /**
     * Body properties are left out of the data class equals, hashCode and copy.
     */
    var sync: Boolean = false
    var dateTitle: String = ""
}
