/*
 * Bundles an email address with a redirect_url for a password recovery request.
 */
package br.com.bravefen.model.remote.data

class PasswordRecoveryRequest (val email: String, val redirect_url: String)
