/*
 * Stops a request before it goes out when the device reports no active connected network, and
 * otherwise passes a rebuilt copy of the request on down the OkHttp chain.
 */
package br.com.bravefen.model.remote

import android.content.Context
import android.net.ConnectivityManager

import br.com.bravefen.R

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // activeNetworkInfo is null when there is no default network at all, so both the null case
        // and the not-connected case end up at the same error.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            // Throwing IOException sends the localized connection message to the caller through
            // the call's normal failure path.
            throw IOException(context.getString(R.string.connection_error))
        }

        val builder = chain.request().newBuilder()

        return chain.proceed(builder.build())
    }
}
