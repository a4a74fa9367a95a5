/*
 * Declares Retrofit calls for sign-up, sign-in, profile editing, password recovery and change,
 * profile picture upload, and Facebook and Google authentication. Most send a typed object as the
 * body, while the two form-encoded PUTs send named fields instead.
 */
package br.com.bravefen.model.remote.api

import br.com.bravefen.model.db.entity.User
import br.com.bravefen.model.remote.data.EditUserRequest
import br.com.bravefen.model.remote.data.PasswordRecoveryRequest
import br.com.bravefen.model.remote.data.PasswordRecoveryResponse
import br.com.bravefen.model.remote.data.SendUserProfilePictureResponse
import br.com.bravefen.model.remote.data.SignInRequest
import br.com.bravefen.model.remote.data.SignInResponse
import br.com.bravefen.model.remote.data.SignUpRequest
import br.com.bravefen.model.remote.data.SignUpResponse
import br.com.bravefen.model.remote.data.SocialAuthUser
import br.com.bravefen.model.remote.data.UnregisteredUser
import br.com.bravefen.model.remote.data.UpdatePasswordResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Serviço de comunicação com o servidor no módulo de autenticações
 */
interface AuthService {

    @POST("api/v1/auth")
    fun signUp(
            @Body signUpRequest: SignUpRequest
    ): Call<SignUpResponse>

    /**
     * Editing the user reuses the sign-up response type.
     */
    @PUT("api/v1/user")
    fun editUser(
            @Body editUserRequest: EditUserRequest
    ): Call<SignUpResponse>

    @POST("api/v1/auth/sign_in")
    fun signIn(@Body signInRequest: SignInRequest): Call<SignInResponse>

    @POST("api/v1/auth/password")
    fun passwordRecovery(@Body passwordRecoveryRequest: PasswordRecoveryRequest): Call<PasswordRecoveryResponse>

    /**
     * Facebook sign-in and sign-up post to the same path and differ only in the body type sent.
     * Both return a User.
     */
    @POST("api/v1/auth/facebook")
    fun facebookSignIn(@Body socialAuthUser: SocialAuthUser): Call<User>

    @POST("api/v1/auth/facebook")
    fun facebookSignUp(@Body unregisteredUser: UnregisteredUser): Call<User>

    /**
     * Google sign-in and sign-up share one path in the same way as the Facebook pair.
     */
    @POST("api/v1/auth/google")
    fun googleSignIn(@Body socialAuthUser: SocialAuthUser): Call<User>

    @POST("api/v1/auth/google")
    fun googleSignUp(@Body unregisteredUser: UnregisteredUser): Call<User>

    /**
     * Only a string goes in the image_url form field, with no file content attached.
     */
    @PUT("api/v1/upload_profile_picture")
    @FormUrlEncoded
    fun sendUserPhoto(@Field("image_url") image_url: String): Call<SendUserProfilePictureResponse>

    /**
     * The new password, its confirmation and the current password all travel as form fields in a
     * single PUT.
     */
    @PUT("api/v1/auth/password")
    @FormUrlEncoded
    fun updatePassword(@Field("password") password: String,
                       @Field("password_confirmation") confirmation: String,
                       @Field("current_password") currentPassword: String): Call<UpdatePasswordResponse>
}
