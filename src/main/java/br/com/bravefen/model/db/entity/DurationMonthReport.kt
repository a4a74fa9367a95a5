/*
 * Maps the duration_month table, one row per date key, onto ReportItem's itemValue and itemDate.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "duration_month")
data class DurationMonthReport(
    @PrimaryKey
    val date: Date,
    var value: Int
) : ReportItem() {

    override var itemValue: Int
        get() = this.value
        set(value) {
            // Writes through, so itemValue and value never differ.
            this.value = value
        }

    override val itemDate: Date
        get() = this.date
}
