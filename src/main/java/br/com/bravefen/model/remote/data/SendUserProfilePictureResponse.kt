/*
 * Reply to a profile picture upload, with status text, data and errors.
 */
package br.com.bravefen.model.remote.data

data class SendUserProfilePictureResponse(
    val status: String,
    val data: String,
    val errors: Errors
)
