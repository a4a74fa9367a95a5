/*
 * Declares a Retrofit call to the OpenWeather forecast endpoint, with metric units fixed in the
 * path and latitude and longitude added as query parameters.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.remote.data.OpenWeatherResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {
    @GET("2.5/forecast?appid=YOUR_OPENWEATHER_APP_ID&units=metric")
    fun getForecast(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Call<OpenWeatherResponse>
}
