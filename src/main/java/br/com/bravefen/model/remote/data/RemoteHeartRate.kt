/*
 * One heart rate sample: a time kept as text and an integer bpm.
 */
package br.com.bravefen.model.remote.data

class RemoteHeartRate(val time: String, val bpm: Int)
