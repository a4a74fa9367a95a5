/*
 * Groups Exercise entities by day: each report pairs a date string with that day's exercises.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.Exercise

import java.util.ArrayList

data class ExercisesResponse(
    val exercises_report: ArrayList<ExercisesReport>
){
    data class ExercisesReport(
        val date: String,
        val exercises: ArrayList<Exercise>
    )
}
