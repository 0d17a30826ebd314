/*
 * Holds a named group of packages parsed by Gson from the "bags" key, shown as a package list item
 * with type 1.
 */
package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import no.melnetec.meetv.adapter.packages.PackageListItem

class PackageSet(@SerializedName("name") override val title: String) : PackageListItem() {

    override val type: Int
        get() = 1

    @SerializedName("id")
    override var id: Int = 0
        private set

    @SerializedName("bags")
    var packageList: List<Package>? = null
        private set

    @SerializedName("textId")
    var textId: String? = null
        private set
}
