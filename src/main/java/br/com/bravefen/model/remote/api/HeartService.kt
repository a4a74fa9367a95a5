/*
 * Declares Retrofit calls that upload heart rate readings and fetch the rates for a single month.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.remote.data.MonthRatesResponse
import br.com.bravefen.model.remote.data.SendHeartRateRequest
import br.com.bravefen.model.remote.data.SendHeartRateResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Serviço de comunicação com o servidor no módulo de Intervalos
 */
interface HeartService {

    @POST("api/v1/heart_rates ")
    fun sendHeartRates(
            @Body sendHeartRateRequest: SendHeartRateRequest
    ): Call<SendHeartRateResponse>

    /**
     * monthYear replaces {month_year} in the path and is URL-encoded by Retrofit. Callers decide
     * its format.
     */
    @GET("api/v1/month_rates/{month_year}")
    fun monthRates(
            @Path("month_year") monthYear: String
    ): Call<MonthRatesResponse>
}
