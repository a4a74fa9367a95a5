/*
 * Carries a month's integer average plus optional per-date records, each with its own average and
 * HeartRate entries.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.HeartRate

import java.util.ArrayList

data class MonthRatesResponse (
    val month_average: Int,
    var month_records: ArrayList<MonthRecord>?
){data class MonthRecord(
        val date: String,
        val average: Int,
        val records: ArrayList<HeartRate>
        )
}
