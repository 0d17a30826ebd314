package no.melnetec.meetv.api

import android.content.Context

import no.melnetec.meetv.utils.NetworkUtil

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails the call with NoConnectivityException before it reaches the network when the device is
 * offline.
 */
class ConnectivityInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtil.isOnline(context)) {
            throw NoConnectivityException(context)
        }
        // Online: the request passes on unchanged.
        return chain.proceed(chain.request())
    }
}
