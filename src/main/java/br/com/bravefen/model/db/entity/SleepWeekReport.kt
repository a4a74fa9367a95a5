/*
 * Room row in sleep_week keyed by date, exposing date and value through ReportItem.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "sleep_week")
data class SleepWeekReport(
    @PrimaryKey val date: Date,
    var value: Int
) : ReportItem() {
    override val itemDate: Date
        get() = date

    /**
     * Setting itemValue writes the stored value property.
     */
    override var itemValue: Int
        get() = value
        set(v) {
            value = v
        }
}
