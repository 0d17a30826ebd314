/*
 * Holds one page of search events as parsed by Gson, and tells the caller whether a following page
 * exists and which page number to request next.
 */
package no.melnetec.meetv.api.response

import com.google.gson.annotations.SerializedName
import no.melnetec.meetv.api.model.SearchEvent

class SearchEventsResponse {

    @SerializedName("page")
    private var page: Int = 0
    @SerializedName("resultPerPage")
    private var resultPerPage: Int = 0
    @SerializedName("totalItems")
    private var totalItems: Int = 0
    @SerializedName("items")
    var searchEventList: List<SearchEvent>? = null
        private set

    /**
     * True while items remain past the pages seen so far. For example, totalItems 45, page 2 and
     * resultPerPage 20 give 45 > 40, so a third page exists.
     */
    fun hasNext(): Boolean {
        return totalItems > page * resultPerPage
    }

    fun nextPage() = page + 1
}
