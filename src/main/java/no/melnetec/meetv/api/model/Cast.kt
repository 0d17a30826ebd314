package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One person taking part in an event and their role in it, e.g. "Actor" or "Host".
 */
class Cast : Serializable {
    /**
     * Either field stays null when its key is missing.
     */
    @SerializedName("name")
    var name: String? = null
    @SerializedName("position")
    var position: String? = null
}
