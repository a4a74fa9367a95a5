/*
 * A plain, non-data class holding one municipality's codes, state names and coordinates, so two
 * instances compare by reference.
 */
package br.com.bravefen.model.remote.data

class City(
    val codigo_ibge: Long,
    val nome_municipio: String,
    val capital: Boolean,
    val codigo_uf: Int,
    val uf: String,
    val estado: String,
    val latitude: Double,
    val longitude: Double
)
