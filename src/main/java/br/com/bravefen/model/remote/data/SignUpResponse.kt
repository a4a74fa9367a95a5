/*
 * Sign-up reply holding status text, User data and errors.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.User

data class SignUpResponse(
    val status: String,
    val data: User,
    val errors: Errors
)
