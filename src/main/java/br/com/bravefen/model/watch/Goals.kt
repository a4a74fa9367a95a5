/*
 * Holds five watch activity goals, each stored as a read-only pair of integers.
 */
package br.com.bravefen.model.watch

data class Goals(
    val steps: Pair<Int, Int>,
    val sleep: Pair<Int, Int>,
    val calories: Pair<Int, Int>,
    val distance: Pair<Int, Int>,
    val timeActive: Pair<Int, Int>,
)
