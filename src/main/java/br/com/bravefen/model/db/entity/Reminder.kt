/*
 * Room row in reminders whose composite key is hour, min and cycle, so id and type may repeat.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity

@Entity(tableName = "reminders", primaryKeys = ["hour", "min", "cycle"])
data class Reminder(
        var id: Int,
        var type: Int,
        var hour: Int,
        var min: Int,
        var shock: Int,
        var cycle: Int,
        var status: Boolean,
        var content: String
)
