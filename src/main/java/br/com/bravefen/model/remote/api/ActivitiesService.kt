/*
 * Declares Retrofit calls for activity data: one POST uploads activities, and four parameterless
 * GETs fetch the daily, weekly and monthly reports and the achievements. Each method only builds a
 * Call, which sends nothing until it is executed or enqueued.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.remote.data.AchievementsResponse
import br.com.bravefen.model.remote.data.ReportDailyResponse
import br.com.bravefen.model.remote.data.ReportMonthlyResponse
import br.com.bravefen.model.remote.data.ReportWeeklyResponse
import br.com.bravefen.model.remote.data.SendActivitiesRequest
import br.com.bravefen.model.remote.data.SendActivitiesResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Serviço de comunicação com o servidor no módulo de Atividades
 */
interface ActivitiesService {

    /**
     * The request object becomes the HTTP body through Retrofit's configured converter.
     */
    @POST("api/v1/activities")
    fun sendActivities(
            @Body sendActivitiesRequest: SendActivitiesRequest
    ): Call<SendActivitiesResponse>

    /**
     * The three report calls differ only in path and response type.
     */
    @GET("api/v1/daily_report")
    fun dailyReport(
    ): Call<ReportDailyResponse>

    @GET("api/v1/weekly_report")
    fun weeklyReport(
    ): Call<ReportWeeklyResponse>

    @GET("api/v1/monthly_report")
    fun monthlyReport(
    ): Call<ReportMonthlyResponse>

    @GET("api/v1/achievements")
    fun achievements(
    ): Call<AchievementsResponse>

}
