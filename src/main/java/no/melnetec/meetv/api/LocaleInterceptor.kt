package no.melnetec.meetv.api

import no.melnetec.meetv.utils.Localization

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored locale's api key with every request. With no locale stored the request goes
 * on unchanged.
 */
class LocaleInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val locale = Localization.getLocale() ?: return chain.proceed(chain.request())
        val request = chain.request().newBuilder()
                .header("X-Api-Key", locale.apiKey)
                .build()
        return chain.proceed(request)
    }
}
