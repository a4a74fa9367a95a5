/*
 * Pairs a string status with a User and Errors.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.User

data class UpdatePasswordResponse(
    val status: String,
    val data: User,
    val errors: Errors
)
