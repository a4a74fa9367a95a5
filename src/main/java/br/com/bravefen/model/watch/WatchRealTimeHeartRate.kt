/*
 * Pairs one heart-rate reading in bpm with the Long timestamp it was taken at.
 */
package br.com.bravefen.model.watch

class WatchRealTimeHeartRate(
    val bpm: Int,
    val timestamp: Long
)
