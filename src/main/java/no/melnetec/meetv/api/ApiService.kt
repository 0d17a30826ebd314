/*
 * Declares the Retrofit endpoints the app reads and writes; each method maps a path and query
 * parameters onto a Call whose body is converted to the matching response type. Nothing is sent
 * until the caller runs execute or enqueue on the returned Call. Several methods share the same
 * path and differ only in which query parameters they add.
 */
package no.melnetec.meetv.api

import no.melnetec.meetv.api.request.TestRequest
import no.melnetec.meetv.api.response.AdControllerResponse
import no.melnetec.meetv.api.response.AppVersionResponse
import no.melnetec.meetv.api.response.ChannelsResponse
import no.melnetec.meetv.api.response.EventsResponse
import no.melnetec.meetv.api.response.PackagesResponse
import no.melnetec.meetv.api.response.TestResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Paths start with a slash, so Retrofit resolves them from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/channels")
    fun allChannels(@Query("site") site: String, @Query("limit") limit: String): Call<ChannelsResponse>

    @GET("/v3/ads/config/mobile/v2")
    fun getAdController(@Query("device_type") deviceType: String, @Query("device") device: String): Call<AdControllerResponse>

    @GET("/ads/v3")
    fun getAdControllerV3(@Query("device_type") deviceType: String, @Query("device") device: String, @Query("site") site: String): Call<AdControllerResponse>

    @GET("/bag")
    fun getAllPackages(@Query("bag") withBags: Int, @Query("limit") pageSize: Int, @Query("site") site: String): Call<PackagesResponse>

    @GET("/v3/app-info/mobile")
    fun getAppVersion(): Call<AppVersionResponse>

    @GET("/channels")
    fun getChannelsForBag(@Query("bag") bag: String, @Query("site") site: String): Call<ChannelsResponse>

    /**
     * A List query sends one "channelIds[]" pair per element, in list order; an empty list sends
     * none.
     */
    @GET("/channels")
    fun getChannelsWithEvents(@Query("dateFrom") dateFrom: String,
                              @Query("dateTo") dateTo: String,
                              @Query("channelIds[]") channels: List<String>,
                              @Query("limit") limit: Int,
                              @Query("withEvents") withEvents: Int,
                              @Query("site") site: String): Call<ChannelsResponse>

    @GET("/events")
    fun getEventForId(@Query("eventIds") eventIds: Int): Call<EventsResponse>

    @GET("/events/category")
    fun getEventsForGenre(@Query("dateFrom") dateFrom: String,
                          @Query("dateTo") dateTo: String,
                          @Query("channelIds[]") channels: List<String>,
                          @Query("categoryId") genreId: Int,
                          @Query("limit") limit: Int,
                          @Query("site") site: String): Call<EventsResponse>

    @GET("/events/top_list")
    fun getPopular(@Query("countries") countries: String, @Query("limit") pageSize: Int, @Query("site") site: String): Call<EventsResponse>

    /**
     * Same path as getEventForId; the server is left to tell the two apart by the "query" and
     * "page" parameters.
     */
    @GET("/events")
    fun getSearchResults(@Query("query") query: String,
                         @Query("dateFrom") startepoch: String,
                         @Query("limit") limit: Int,
                         @Query("page") page: Int,
                         @Query("site") site: String): Call<EventsResponse>

    @POST("/test")
    fun postTest(@Body testRequest: TestRequest): Call<TestResponse>
}
