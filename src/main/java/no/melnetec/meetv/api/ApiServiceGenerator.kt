/*
 * Builds a Retrofit implementation of any service interface on a fresh OkHttp client each call. A
 * system property, when set, overrides the base URL; otherwise the develop flavor with the dev
 * switch on in SharedPrefs picks the dev host, and every other case picks the production host.
 */
package no.melnetec.meetv.api

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import no.melnetec.meetv.BuildConfig
import no.melnetec.meetv.utils.SharedPrefs

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiServiceGenerator {
    private val REQUEST_TIMEOUT = 60
    private val CONNECT_TIMEOUT = 30

    @JvmStatic
    fun <S> createService(context: Context, serviceClass: Class<S>?): S {
        val baseUrl: String
        // The dev endpoint can only be chosen in the develop flavor
        if (BuildConfig.FLAVOR == "develop" && SharedPrefs.getInstance().isDevEndpoint()) {
            // The system property wins over both defaults, so the flavor check only affects the
            // fallback.
            baseUrl = System.getProperty("meetv.api.endpoint", "https://dev-api.example/")
        } else {
            baseUrl = System.getProperty("meetv.api.endpoint", "https://api.example/")
        }
        val httpClient = OkHttpClient.Builder()
        httpClient.readTimeout(REQUEST_TIMEOUT.toLong(), TimeUnit.SECONDS)
        httpClient.connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        // Application interceptors run in the order added, so logging comes last and sees the
        // request as the first two interceptors leave it.
        httpClient.addInterceptor(LocaleInterceptor())
        httpClient.addInterceptor(ConnectivityInterceptor(context))
        httpClient.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build()

        return retrofit.create(serviceClass)
    }
}
