/*
 * Declares a single event search endpoint whose results are parsed as SearchEventsResponse,
 * bounded by both a start and an end time.
 */
package no.melnetec.meetv.api

import no.melnetec.meetv.api.response.SearchEventsResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MeeTVApiService {
    @GET("/events")
    fun getSearchResults(@Query("query") query: String,
                         @Query("dateFrom") startepoch: String,
                         @Query("dateTo") finishepoch: String,
                         @Query("limit") limit: Int,
                         @Query("page") page: Int): Call<SearchEventsResponse>
}
