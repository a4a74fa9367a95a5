/*
 * Room row in step_month keyed by date, exposing date and value through ReportItem.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "step_month")
data class StepMonthReport(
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
