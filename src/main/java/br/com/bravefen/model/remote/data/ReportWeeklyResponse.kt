/*
 * Holds a weekly report reply: an optional activities_week holding five lists of stored report
 * entities, one per metric.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepWeekReport

data class ReportWeeklyResponse(
    val activities_week: ActivitiesWeek?
) {
    class ActivitiesWeek(
        val calory: List<CaloryWeekReport>,
        val distance: List<DistanceWeekReport>,
        val duration: List<DurationWeekReport>,
        val sleep: List<SleepWeekReport>,
        val step: List<StepWeekReport>
    )
}
