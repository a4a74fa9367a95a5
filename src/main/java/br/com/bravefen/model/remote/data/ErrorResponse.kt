package br.com.bravefen.model.remote.data

/**
 * Pairs a success flag with an Errors object that holds the full message strings.
 */
data class ErrorResponse (
        val success: Boolean,
        val errors: Errors
)
