/*
 * Maps the duration_week table, one row per date key, onto ReportItem's itemValue and itemDate.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "duration_week")
data class DurationWeekReport(
    @PrimaryKey
    val date: Date,
    var value: Int
) : ReportItem() {

    override var itemValue: Int
        get() = this.value
        set(value) {
            // Setting itemValue updates the persisted value field directly.
            this.value = value
        }

    override val itemDate: Date
        get() = this.date
}
