/*
 * Holds access and ID tokens with their token type and integer expires_in value.
 */
package br.com.bravefen.model.remote.data

data class GoogleAuthData(
    val access_token: String,
    val token_type: String,
    val expires_in: Int,
    val id_token: String
)
