/*
 * Creates a Retrofit service on a new OkHttp client with the same timeouts, interceptors and
 * converters as ApiServiceGenerator. Unlike that generator, it ignores flavor and SharedPrefs: the
 * base URL is always the system property or the production default.
 */
package no.melnetec.meetv.api

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object MeeTVApiGenerator {
    private val REQUEST_TIMEOUT = 60
    private val CONNECT_TIMEOUT = 30

    @JvmStatic
    fun <S> createService(context: Context, serviceClass: Class<S>): S {
        // A new client and connection pool are built on every call; callers that reuse the service
        // avoid this.
        val httpClient = OkHttpClient.Builder()
        httpClient.readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
        httpClient.connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        httpClient.addInterceptor(LocaleInterceptor())
        httpClient.addInterceptor(ConnectivityInterceptor(context))
        httpClient.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

        val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("meetv.api.endpoint", "https://api.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()

        return retrofit.create(serviceClass)
    }
}
