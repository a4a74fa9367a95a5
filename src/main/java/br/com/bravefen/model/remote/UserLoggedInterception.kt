package br.com.bravefen.model.remote

import android.content.Context

import br.com.bravefen.App
import br.com.bravefen.model.db.AppDatabase

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor para inserir no header os dados do usuário logado. Faz uma chamada troughts request para o banco e verifica
 * quem está logado e passa os dados úteis para o servidor validar
 */
class UserLoggedInterception(
        private val context: Context
) : Interceptor {

    /**
     * Field injection runs at construction, so db is set before any request reaches intercept.
     */
    init {
        App.instance.appComponent.inject(this)
    }

    @set:Inject
    lateinit var db: AppDatabase

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // This database query runs on the OkHttp calling thread for every request.
        val users = db.userDao().getCurrentUser()
        // With no stored user, the request goes out without the auth headers.
        if (users.isNotEmpty()) {
            // header() replaces any existing value. A null token field becomes an empty header
            // rather than a missing one.
            val request = originalRequest.newBuilder()
                    .header("access-token", users[0].accessToken ?: "")
                    .header("client", users[0].client ?: "")
                    .header("uid", users[0].uid ?: "")
                    .method(originalRequest.method(), originalRequest.body())
                    .build()
            return chain.proceed(request)
        }

        return chain.proceed(originalRequest)
    }
}
