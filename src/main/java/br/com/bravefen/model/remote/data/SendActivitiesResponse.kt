package br.com.bravefen.model.remote.data

/**
 * The app only checks that the upload succeeded; status is the server's reply.
 */
data class SendActivitiesResponse(
    val status: String
)
