/*
 * Holds episode data parsed by Gson; the Int fields stay null when the JSON omits them.
 */
package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Episode : Serializable {
    @SerializedName("description")
    var description: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("season")
    var season: Int? = null
    @SerializedName("number")
    var number: Int? = null
    @SerializedName("lastEpisodeNumber")
    var lastEpisodeNumber: Int? = null
}
