/*
 * Holds one day's activity and sleep totals in daily_reports, keyed by the date string, so each
 * date has at most one row.
 */
package br.com.bravefen.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "daily_reports")
data class DailyReport(
    @PrimaryKey
    val date: String,
    var calory: Int,
    var distance: Int,
    var duration: Int,
    var sleep: Int,
    var sleepLight: Int,
    var sleepDeep: Int,
    var awake: Int,
    var step: Int,
    var remoteSync: Boolean?
)
