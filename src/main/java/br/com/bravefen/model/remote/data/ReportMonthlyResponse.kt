/*
 * Groups a month of activity data into five lists, one per metric, each typed with an entity class
 * from the db package.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.CaloryMonthReport
import br.com.bravefen.model.db.entity.DistanceMonthReport
import br.com.bravefen.model.db.entity.DurationMonthReport
import br.com.bravefen.model.db.entity.SleepMonthReport
import br.com.bravefen.model.db.entity.StepMonthReport

data class ReportMonthlyResponse(
	val activities_month: ActivitiesMonthly
) {

	class ActivitiesMonthly(
		val calory: List<CaloryMonthReport>,
		val distance: List<DistanceMonthReport>,
		val duration: List<DurationMonthReport>,
		val sleep: List<SleepMonthReport>,
		val step: List<StepMonthReport>,
	)
}
