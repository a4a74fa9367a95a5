/*
 * Declares two Retrofit calls on the same exercises path: a POST uploads exercises in the body and
 * a GET fetches them, told apart only by HTTP method.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.remote.data.ExercisesRequest
import br.com.bravefen.model.remote.data.ExercisesResponse
import br.com.bravefen.model.remote.data.SendExercisesResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Serviço de comunicação com o servidor no módulo de Exercícios
 */
interface ExercisesService {

    @POST("api/v1/exercises")
    fun sendExercises(
            @Body exercisesRequest: ExercisesRequest
    ): Call<SendExercisesResponse>

    @GET("api/v1/exercises")
    fun exercises(
    ): Call<ExercisesResponse>

}
