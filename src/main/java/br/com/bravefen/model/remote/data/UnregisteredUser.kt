/*
 * Holds sign-up details; token is declared in the body, so it starts null and data-class equals,
 * hashCode, copy and toString leave it out.
 */
package br.com.bravefen.model.remote.data

data class UnregisteredUser(
    val name: String,
    val gender: Char,
    val height: String,
    val weight: String,
    val birthday: String,
    val email: String,
    val password: String,
    val password_confirmation: String,
    val image_url: String
) {
    var token: String? = null
}
