package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Keyed by date: one distance value per month date; a second insert for that date collides.
 */
@Entity(tableName = "distance_month")
data class DistanceMonthReport(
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
