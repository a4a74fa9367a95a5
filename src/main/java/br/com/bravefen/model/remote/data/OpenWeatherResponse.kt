/*
 * Nests a list of items, each pairing Double temperature readings (current, min, max) in Main with
 * a list of Weather entries holding an id and description.
 */
package br.com.bravefen.model.remote.data

import java.util.ArrayList

data class OpenWeatherResponse (
    val list: ArrayList<ListItem>
) {
    data class ListItem (
        val main: Main,
        val weather: ArrayList<Weather>
    ) {
        data class Main (
            val temp: Double,
            val temp_min: Double,
            val temp_max: Double
        )
        data class Weather (
            val id: Int,
            val description: String
        )
    }
}
