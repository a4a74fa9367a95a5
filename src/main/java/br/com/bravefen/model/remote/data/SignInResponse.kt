/*
 * Sign-in reply whose data field is a stored User entity.
 */
package br.com.bravefen.model.remote.data

import br.com.bravefen.model.db.entity.User

data class SignInResponse(
    val data: User
)
