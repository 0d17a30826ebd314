/*
 * Holds the ad-controller reply as parsed by Gson: a country, its code, a device type and a list
 * of ad screens. Setters are private, so other code can only read them, and each field stays null
 * when its JSON key is absent.
 */
package no.melnetec.meetv.api.response

import com.google.gson.annotations.SerializedName
import no.melnetec.meetv.api.model.AdScreen

class AdControllerResponse {

    @SerializedName("Country")
    var country: String? = null
        private set

    @SerializedName("CountryCode")
    var countryCode: String? = null
        private set

    @SerializedName("Screens")
    var screens: List<AdScreen>? = null
        private set

    @SerializedName("DeviceType")
    var deviceType: String? = null
        private set

}
