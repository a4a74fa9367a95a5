package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.Exercise

/**
 * Wraps a list of Exercise database entities under a single exercises property.
 */
data class ExercisesRequest(
    val exercises: List<Exercise>
)
