/*
 * Holds a social login's name, email and token as one immutable value.
 */
package br.com.bravefen.model.remote.data

data class SocialAuthUser(
    val name: String,
    val email: String,
    val token: String
)
