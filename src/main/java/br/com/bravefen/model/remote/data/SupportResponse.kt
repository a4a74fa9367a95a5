package br.com.bravefen.model.remote.data

/**
 * Only status and name are readable after construction.
 */
class SupportResponse(
    val status: Int,
    val name: String,
    // accepted but not kept
    url: String
)
