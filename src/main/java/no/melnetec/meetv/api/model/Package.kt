/*
 * Holds a named channel package parsed by Gson, shown as a package list item with type 2.
 * getDefault builds one locally with id -1 and the channel list stored in SharedPrefs.
 */
package no.melnetec.meetv.api.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmStatic

import no.melnetec.meetv.adapter.Channel
import no.melnetec.meetv.adapter.packages.PackageListItem
import no.melnetec.meetv.utils.SharedPrefs

class Package(@SerializedName("name") override val title: String) : PackageListItem() {
    @SerializedName("id")
    override var id: Int = 0
        private set
    @SerializedName("channels")
    var channelList: List<Channel>? = null
        private set

    override val type: Int
        get() = 2

    /**
     * Copies each channel's textId in list order; throws NullPointerException when channelList is
     * null.
     */
    val channelIDsList: List<String>
        get() {
            val ids = ArrayList<String>()
            for (channel in channelList!!) {
                ids.add(channel.textId)
            }
            return ids
        }

    companion object {
        const val DEFAULT_ID = -1

        @JvmStatic
        fun getDefault(name: String): Package {
            val defaultPackage = Package(name)
            // DEFAULT_ID marks the locally built package, since parsed packages carry server ids.
            defaultPackage.id = DEFAULT_ID
            defaultPackage.channelList = SharedPrefs.getInstance().defaultChannelList
            return defaultPackage
        }
    }
}
