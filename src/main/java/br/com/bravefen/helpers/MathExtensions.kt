/*
 * Each extension returns the larger of receiver and argument, like max.
 */
package br.com.bravefen.helpers

fun Int.ifBiggerThan(value: Int) = if(this > value) this else value

fun Double.ifBiggerThan(value: Double) = if(this > value) this else value

fun Float.ifBiggerThan(value: Float) = if(this > value) this else value
