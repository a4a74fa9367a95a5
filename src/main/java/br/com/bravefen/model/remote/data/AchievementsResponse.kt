/*
 * Holds the list of achievements, each pairing an id and name with a target count and a total
 * count.
 */
package br.com.bravefen.model.remote.data

import java.util.ArrayList

data class AchievementsResponse(val achievements: ArrayList<Achievement>){
    data class Achievement(
        val id: Int,
        val name: String,
        val target: Int,
        val total: Int
    )
}
