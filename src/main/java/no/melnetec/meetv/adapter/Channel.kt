package no.melnetec.meetv.adapter

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import no.melnetec.meetv.adapter.channel_management.ChannelManagementListItem
import no.melnetec.meetv.api.model.Event

/**
 * A channel as the API sends it, under the same keys as SearchEvent.Channel. eventList stays null
 * unless the channel was asked for with its events.
 */
class Channel(@SerializedName("name") val name: String,
              @SerializedName("id") private val id: String,
              @SerializedName("logoUrl") val logoUrl: String) : ChannelManagementListItem(), Serializable {

    @SerializedName("events")
    var eventList: List<Event>? = null
        /**
         * Only Gson sets it, by reflection; callers can only read it.
         */
        private set

    override val type: Int
        get() = TYPE_CHANNEL

    /**
     * id is private, so this is the only way to read the channel's id.
     */
    override fun getTextId(): String = id

    override fun getTitle(): String = name

    /**
     * The logo is the channel's only image.
     */
    override fun getImageUrl(): String = logoUrl
}
