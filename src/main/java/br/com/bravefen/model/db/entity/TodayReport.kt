/*
 * Bundles one date's activity and sleep values; only the sleep fields and remoteSync can change
 * after construction.
 */
package br.com.bravefen.model.db.entity

data class TodayReport(
    val date : String,
    val calory : Double,
    val distance : Double,
    val duration : Int,
    var sleep : Double,
    var sleepLight : Double,
    var sleepDeep : Double,
    var awake : Double,
    val step : Int,
    var remoteSync : Boolean?
)
