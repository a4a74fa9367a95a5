/*
 * Reduces a list of daily reports to today's single report. It casts the input to
 * List<DailyReport> and calls the model's getTodayReportFromDailyList with today's date formatted
 * by observables.sdf at call time.
 */
package br.com.bravefen.model

import androidx.arch.core.util.Function
import br.com.bravefen.model.db.entity.DailyReport
import br.com.bravefen.model.db.entity.TodayReport
import java.util.Date

/**
 * Converte uma lista de DailyReports em um único valor
 */
class DailyReportFunction(private val observables: WatchModel.Observables) : Function<List<Any>, TodayReport> {
    override fun apply(input: List<Any>): TodayReport {
        return observables.model.getTodayReportFromDailyList(input as List<DailyReport>, observables.sdf.format(Date()))
    }
}
