/*
 * Reports a success flag, a message and an array of error strings.
 */
package br.com.bravefen.model.remote.data

class PasswordRecoveryResponse(val success: Boolean, val message: String, val errors: Array<String>)
