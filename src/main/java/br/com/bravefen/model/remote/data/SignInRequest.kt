/*
 * Email and password credentials sent to sign in.
 */
package br.com.bravefen.model.remote.data

data class SignInRequest(
    val email: String,
    val password: String
)
