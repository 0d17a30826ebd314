package no.melnetec.meetv.api.response

import com.google.gson.annotations.SerializedName
import no.melnetec.meetv.api.model.PackageSet

/**
 * Stays null when the JSON has no "items".
 */
class PackagesResponse {

    @SerializedName("items")
    var packageSetList: List<PackageSet>? = null
        /**
         * Only Gson sets the list, by reflection; callers can only read it.
         */
        private set
}
