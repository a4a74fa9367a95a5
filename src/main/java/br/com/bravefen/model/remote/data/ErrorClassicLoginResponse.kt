package br.com.bravefen.model.remote.data

import java.util.ArrayList

/**
 * Groups an email and a provider with a list of error strings.
 */
data class ErrorClassicLoginResponse(
        val email: String,
        val provider: String,
        val errors: ArrayList<String>
)
