/*
 * Bundles a support message's subject, body and metadata as strings.
 */
package br.com.bravefen.model.remote.data

class SupportRequest(
    val subject: String,
    val body: String,
    val metadata: String
)
