/*
 * Request body that wraps a list of heart rate readings.
 */
package br.com.bravefen.model.remote.data

data class SendHeartRateRequest(
        val heart_rates: List<RemoteHeartRate>

)
