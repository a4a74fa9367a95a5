/*
 * Holds one integer step total, with data-class value equality.
 */
package br.com.bravefen.model.remote.data

data class TotalStepsResponse(
    val total_steps: Int
)
