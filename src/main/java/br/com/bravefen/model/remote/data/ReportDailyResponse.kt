/*
 * Holds today's integer calory, distance, duration and step values; activities_today may be null.
 */
package br.com.bravefen.model.remote.data

data class ReportDailyResponse(
	val activities_today: ActivitiesToday?
) {
	class ActivitiesToday(
		val calory: Int,
		val distance: Int,
		val duration: Int,
		val step: Int,
	)
}
