/*
 * Declares Retrofit calls for watch faces, support requests and firmware data. The read calls
 * insert the watch model number into the path.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.db.entity.WatchFace
import br.com.bravefen.model.remote.data.FirmwareInfo
import br.com.bravefen.model.remote.data.FirmwareVersion
import br.com.bravefen.model.remote.data.SupportRequest
import br.com.bravefen.model.remote.data.SupportResponse

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Serviço de comunicação com o servidor no módulo de Relógio
 */
interface WatchService {

    /**
     * The response is a bare JSON array of WatchFace entities.
     */
    @GET("api/v1/watch_faces_model/{model}")
    fun watchfaces(
            @Path("model") model: Int
    ): Call<ArrayList<WatchFace>>

    @POST("api/v1/support")
    fun sendSupport(
            @Body supportRequest: SupportRequest
    ): Call<SupportResponse>

    /**
     * firmwareVersion and firmwareInfo take the same model number but use different paths and
     * return different types.
     */
    @GET("api/v1/firmware_version/{model}")
    fun firmwareVersion(
            @Path("model") model: Int
    ): Call<FirmwareVersion>

    @GET("api/v1/firmware/{model}")
    fun firmwareInfo(
            @Path("model") model: Int
    ): Call<FirmwareInfo>
}
