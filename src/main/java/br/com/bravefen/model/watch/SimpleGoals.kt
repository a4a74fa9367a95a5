/*
 * Holds the same five goals as single mutable integers that can be changed in place.
 */
package br.com.bravefen.model.watch

data class SimpleGoals(
    var steps: Int,
    var sleep: Int,
    var calories: Int,
    var distance: Int,
    var timeActive: Int
)
