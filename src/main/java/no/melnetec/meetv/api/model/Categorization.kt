/*
 * Holds a kind, genre and subgenre that Gson fills from the JSON keys of the same names; the class
 * is Serializable.
 */
package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Fields missing from the JSON stay null.
 */
class Categorization : Serializable {
    @SerializedName("kind")
    var kind: String? = null
    @SerializedName("genre")
    var genre: String? = null
    @SerializedName("subgenre")
    var subgenre: String? = null
}
