/*
 * Plain date-and-bpm holder; without data, equality compares references.
 */
package br.com.bravefen.model.db.entity

class DayHeartRate(
    val date: String,
    val bpm: Int,
)
