package no.melnetec.meetv.api.response

import com.google.gson.annotations.SerializedName
import no.melnetec.meetv.api.model.Event

/**
 * Same paging and keys as SearchEventsResponse, with Event items.
 */
class EventsResponse {

    @SerializedName("page")
    private var page: Int = 0
    @SerializedName("resultPerPage")
    private var resultPerPage: Int = 0
    @SerializedName("totalItems")
    private var totalItems: Int = 0
    @SerializedName("items")
    var eventList: List<Event>? = null
        private set

    /**
     * True while items remain beyond the pages seen so far.
     */
    fun hasNext(): Boolean {
        // e.g. page 2 with 20 per page: 45 items gives 45 > 40, true; 40 items gives false.
        return totalItems > page * resultPerPage
    }

    /**
     * Page number to request next; it is only meaningful while hasNext() returns true.
     */
    fun nextPage() = page + 1
}
