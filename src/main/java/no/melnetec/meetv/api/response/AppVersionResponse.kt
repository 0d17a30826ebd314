/*
 * Holds the newest Android version code and name as parsed by Gson. Missing keys leave the Int
 * fields at 0 and the name null.
 */
package no.melnetec.meetv.api.response

import com.google.gson.annotations.SerializedName

class AppVersionResponse {

    @SerializedName("Id")
    var id: Int = 0
        private set
    @SerializedName("LatestVersionCodeAndroid")
    var latestVersionCodeAndroid: Int = 0
        private set
    @SerializedName("LatestVersionNameAndroid")
    var latestVersionNameAndroid: String? = null
        private set

}
