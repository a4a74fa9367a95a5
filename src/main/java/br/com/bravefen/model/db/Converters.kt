/*
 * Maps a Date to epoch milliseconds and back for Room, passing null through unchanged both ways.
 */
package br.com.bravefen.model.db

import androidx.room.TypeConverter

import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
