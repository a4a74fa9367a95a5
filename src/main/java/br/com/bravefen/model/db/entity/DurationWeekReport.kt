package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One duration value per week date, since the date is the primary key here.
 */
@Entity(tableName = "duration_week")
data class DurationWeekReport(
    @PrimaryKey
    val date: Date,
    var value: Int
) : ReportItem() {

    override fun getItemValue(): Int {
        return this.value
    }

    override fun getItemDate(): Date {
        return this.date
    }

    override fun setItemValue(value: Int) {
        this.value = value
    }
}
