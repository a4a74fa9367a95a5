/*
 * Request body that wraps an UnregisteredUser for sign-up.
 */
package br.com.bravefen.model.remote.data

class SignUpRequest(
    val user: UnregisteredUser
)
