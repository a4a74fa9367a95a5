/*
 * Room row in heart_rate keyed by the registered_at string, with a flag for remote sync.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "heart_rate")
class HeartRate(
    @PrimaryKey
    val registered_at: String,
    val bpm: Int,
    var remoteSync: Boolean
) {
    /**
     * Parses registered_at with the given pattern in the default locale; text that does not match
     * throws ParseException.
     */
    @Throws(ParseException::class)
    fun getRegisteredDate(dateFormat: String): Date {
        return SimpleDateFormat(dateFormat, Locale.getDefault()).parse(registered_at)!!
    }
}
