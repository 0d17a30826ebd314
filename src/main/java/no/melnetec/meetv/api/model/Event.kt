/*
 * Holds one programme parsed by Gson and lets it serve as a notification list item with type 1.
 * Start time and id stay private behind the iEvent getters, and the list image comes from the
 * channel logo rather than imageURL.
 */
package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.notification.NotificationListItem

class Event : NotificationListItem(), iEvent, Serializable {
    @SerializedName("externalId")
    private var externalId: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("startTime")
    private var startTime: Long = 0
    @SerializedName("endTime")
    var finishEpoch: Long = 0
    @SerializedName("description")
    var description: String? = null
    @SerializedName("cast")
    var cast: List<Cast>? = null
    @SerializedName("duration")
    var duration: Int = 0
    @SerializedName("live")
    var live: Boolean = false
    @SerializedName("rerun")
    var rerun: Boolean = false
    @SerializedName("channel")
    var eventChannel: Channel? = null
    @SerializedName("genremajor_id")
    var genreMajorId: Int = 0
    @SerializedName("genreMinorId")
    var genreMinorId: Int = 0
    @SerializedName("imageId")
    var imageId: String? = null
    @SerializedName("categorization")
    val categorization: Categorization? = null
    @SerializedName("imageUrl")
    var imageURL: String = ""
    @SerializedName("episode")
    var episode: Episode? = null
        private set

    /**
     * These flags carry no SerializedName and are absent from the JSON, so after parsing they keep
     * their false default until set locally.
     */
    var hasReminder: Boolean = false
    var hasWeaklyReminder: Boolean = false

    override val type: Int
        get() = 1

    override val title: String
        get() = name ?: ""

    override fun getEventId(): Int = externalId

    override fun getStartEpoch(): Long = startTime

    fun setEventChannel(channelText: String, channelId: String, channelLogo: String) {
        this.eventChannel = Channel(channelText, channelId, channelLogo)
    }

    override val imageUrl: String?
        get() = channelImageUrl

    val channelImageUrl: String?
        get() {
            val eventChannel = this.eventChannel ?: return null
            return eventChannel.logoUrl
        }

    companion object {

        const val MOVIES = 1
        const val SPORTS = 4
        const val DOCUMENTARIES = 9
        const val SERIES = 15
    }
}
