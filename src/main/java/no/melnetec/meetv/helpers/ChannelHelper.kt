/*
 * Keeps the user's stored list of channel ids in step with the channel list fetched through
 * ApiHelper, using SharedPrefs as the store. getUserChannels answers from the stored new list when
 * it holds entries; otherwise it fetches channels, stores them as both the default and the new
 * list, and passes the result of storing to its callback. switchOldToNewChannelList migrates a
 * stored old list: it fetches the current channels, takes their textIds, and hands the old ids and
 * textIds to mergeNewAndOldChannelIds. That merge keeps matching ids, swaps the rest for
 * locale-specific successors through addIfNotExist, and stores the merged list. The object has no
 * fields, so calls share state only through SharedPrefs, with the locale read from Localization.
 */
package no.melnetec.meetv.helpers

import kotlin.jvm.JvmStatic

import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.response.ChannelsResponse
import no.melnetec.meetv.listeners.ChannelListCallback
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.MeeTVLocale
import no.melnetec.meetv.utils.SharedPrefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Has no fields, so repeated or concurrent calls interact only through what SharedPrefs holds at
 * call time.
 */
object ChannelHelper {
    @JvmStatic
    fun getUserChannels(callback: ChannelListCallback) {
        // A stored new list with at least one entry skips the network entirely; null and empty
        // both fall through to a fetch.
        val cachedNewChannelList: List<String>? = SharedPrefs.getInstance().getNewChannelList()
        if (cachedNewChannelList != null && !cachedNewChannelList.isEmpty()) {
            // Called synchronously, before getUserChannels returns, whereas the fetch path calls
            // back only after the request completes.
            callback.success(cachedNewChannelList)
        } else {
            // The result arrives in this anonymous Callback, so getUserChannels returns before
            // either of its methods runs.
            ApiHelper.getInstance().getChannels(object : Callback<ChannelsResponse?> {
                override fun onResponse(
                    call: Call<ChannelsResponse?>,
                    response: Response<ChannelsResponse?>
                ) {
                    // Only a successful HTTP status stores anything or reaches the callback; other
                    // statuses leave SharedPrefs untouched and callback.success uncalled.
                    if (response.isSuccessful()) {
                        // The default list is written first, from the same fetched list; the body
                        // must be non-null here, because !! throws otherwise.
                        SharedPrefs.getInstance().storeDefaultChannelList(response.body()!!.channelList)
                        // The callback receives whatever storeNewChannelList returns for the
                        // fetched list, not the response body itself.
                        callback.success(
                            SharedPrefs.getInstance().storeNewChannelList(response.body()!!.channelList))
                    }
                }

                override fun onFailure(call: Call<ChannelsResponse?>, t: Throwable) {
                }
            })
        }
    }

    /**
     * Appends id to newChannelList only when no existing entry equals it. This stops two old ids
     * that map to the same successor from adding it twice. Neither the list entries nor id may be
     * null.
     */
    private fun addIfNotExist(newChannelList: ArrayList<String?>, id: String?) {
        // Every equal entry is collected, but only whether matches ends up empty is used; with
        // ["NRK1","TV2NORGE"] and id "NRK1", matches is ["NRK1"] and nothing is added.
        val matches = ArrayList<String?>()
        // Each call scans the whole list, so the merge does one linear scan per mapped old id.
        for (channelId in newChannelList) {
            // Ids are compared whole, so "NRK1" is still added when only "NRK1HD" is in the list.
            if (channelId!! == id!!) {
                matches.add(channelId)
            }
        }
        if (matches.isEmpty()) {
            // Appended at the end, so a shared successor sits where the first old id that mapped
            // to it would have been.
            newChannelList.add(id)
        }
    }

    // Keeps old ids still present in the new list and replaces the others with their locale-specific successors
    fun mergeNewAndOldChannelIds(oldChannelList: List<String?>, newChannelList: List<String?>) {
        // Built in the order of oldChannelList; each old id adds at most one entry, either itself
        // or a successor, and an old id with neither is dropped.
        val channelList = ArrayList<String?>()
        // For old ["NRK1HD","TV2NORGE"], new ["NRK1","TV2NORGE"] and locale NORWAY: NRK1HD has no
        // equal new id and maps to NRK1, while TV2NORGE matches and is kept, giving
        // ["NRK1","TV2NORGE"].
        for (channelId in oldChannelList) {
            // Holds the new ids equal to channelId; only whether it is empty decides between
            // keeping the id and mapping it.
            val list = ArrayList<String?>()
            // Every old id scans the whole new list, so the work grows with the product of both
            // list sizes.
            for (newChannelId in newChannelList) {
                // Matching is by equality, so an old id such as "NRK1HD" is not kept just because
                // a new id such as "NRK1" is part of it. Both lists must be free of nulls, because
                // each element is force-unwrapped and a null throws.
                if (newChannelId!! == channelId!!) {
                    list.add(newChannelId)
                }
            }
            if (!list.isEmpty()) {
                // Added directly rather than through addIfNotExist, so an old id listed twice, or
                // one equal to a successor added earlier, appears twice; old ["NRK1HD","NRK1"]
                // with new ["NRK1"] under NORWAY gives ["NRK1","NRK1"].
                channelList.add(channelId)
            } else {
                // The locale is read for each unmatched old id at merge time, so the current
                // Localization setting picks the table. Locales other than the four below fall to
                // else and drop every unmatched id. Successors are added without checking that
                // they appear in newChannelList.
                when (Localization.getLocale()) {
                    // Norway table; old ids not listed are dropped. Several old ids share a
                    // successor, e.g. TV2NSPORT2 and TV2PL2HD both give
                    // "tv-2-sport-2-norway--no-no-", and addIfNotExist keeps it to one entry.
                    MeeTVLocale.NORWAY -> when (channelId) {
                        "NRK1HD" -> addIfNotExist(channelList, "NRK1")
                        "NRK2HD" -> addIfNotExist(channelList, "NRK2")
                        "NRK3HD" -> addIfNotExist(channelList, "NRK3")
                        "XEE_DK" -> addIfNotExist(
                            channelList,
                            "xee-denmark--dk-da-"
                        )

                        "MEETV_VIASATSERIESHD_NO" -> addIfNotExist(channelList, "TV1000DRAMA")
                        "ANIMALPLANETHD" -> addIfNotExist(channelList, "ANIMALPLANET")
                        "MEETV_H2HD_NO" -> addIfNotExist(
                            channelList,
                            "history2-norway--no-no-"
                        )

                        "NATIONALGEOGRAPHICCHANNELHDN" -> addIfNotExist(channelList, "NGC")
                        "TV2NORGEHD" -> addIfNotExist(channelList, "TV2NORGE")
                        "TV2NSPORT2" -> addIfNotExist(
                            channelList,
                            "tv-2-sport-2-norway--no-no-"
                        )

                        "DRHD" -> addIfNotExist(channelList, "DR1")
                        "HISTORYHD" -> addIfNotExist(channelList, "HISTORYCH")
                        "MEETV_VG_NO" -> addIfNotExist(channelList, "vg-norway--no-no-")
                        "TV2PL1HD" -> addIfNotExist(
                            channelList,
                            "tv-2-sport-1-norway--no-no-"
                        )

                        "TV2PL2HD" -> addIfNotExist(
                            channelList,
                            "tv-2-sport-2-norway--no-no-"
                        )

                        "TVNORGEHD" -> addIfNotExist(channelList, "TVNORGE")
                        "CPLFIRST" -> addIfNotExist(channelList, "CPLFILMHD")
                        "VIASPORT_1_NO" -> addIfNotExist(
                            channelList,
                            "viasport-1-norway--no-no-"
                        )

                        "VIASPORT_2_NO" -> addIfNotExist(
                            channelList,
                            "viasport-2-norway--no-no-"
                        )

                        "VIASPORT_3_NO" -> addIfNotExist(
                            channelList,
                            "viasport-3-norway--no-no-"
                        )

                        "BBCTWOENGLAND_EN" -> addIfNotExist(channelList, "BBCKNOWLEDGE")
                        "MEETV_EUROSPORTNORGE_NO" -> addIfNotExist(channelList, "EUROSPORT")
                        "MATKANALEN_NO" -> addIfNotExist(
                            channelList,
                            "matkanalen-norway--no-no-"
                        )

                        "MEETV_TV1000HD_NO" -> addIfNotExist(channelList, "TV1000")
                        "TV2NNYHET" -> addIfNotExist(
                            channelList,
                            "tv-2-nyhetskanalen-norway--no-no-"
                        )

                        "TV2NSPORT" -> addIfNotExist(
                            channelList,
                            "tv-2-sport-1-norway--no-no-"
                        )

                        "CPLHHD" -> addIfNotExist(channelList, "CPLHITS")
                        "VIASPORT__NO" -> addIfNotExist(
                            channelList,
                            "viasport--norway--no-no-"
                        )

                        "EUROSPORTHD" -> addIfNotExist(channelList, "EUROSPORT")
                    }

                    // Denmark table. The same old id can map differently per locale: EUROSPORTHD
                    // gives MEETV_EUROSPORT_DK here, EUROSPORT under Norway and EUROSPORT_SE under
                    // Sweden, while DRHD gives DR1 in both Norway and Denmark. HISTORYCH,
                    // HISTORYHD and MEETV_HISTORYCHANNELHD_DK all collapse to
                    // MEETV_HISTORYCHANNEL_DK.
                    MeeTVLocale.DENMARK -> when (channelId) {
                        "CPLSERIES" -> addIfNotExist(channelList, "MEETV_CANALSERIES_DK")
                        "MEETV_HISTORYCHANNELHD_DK" -> addIfNotExist(
                            channelList,
                            "MEETV_HISTORYCHANNEL_DK"
                        )

                        "XEE_DK" -> addIfNotExist(channelList, "xee-denmark--dk-da-")
                        "MEETV_CANALFIRSTHD_DK" -> addIfNotExist(
                            channelList,
                            "MEETV_CANALFIRST_DK"
                        )

                        "NATIONALGEOGRAPHICCHANNELHDD" -> addIfNotExist(
                            channelList,
                            "NATIONALGEOGRAPHICDK"
                        )

                        "TV2DFILMHD" -> addIfNotExist(channelList, "TV2DFILM")
                        "TV1000CLASSIC" -> addIfNotExist(
                            channelList,
                            "MEETV_TV1000CLASSIC_DK"
                        )

                        "MEETV_ANIMALPLANETHD_DK" -> addIfNotExist(
                            channelList,
                            "MEETV_ANIMALPLANET_DK"
                        )

                        "TV2NEWS" -> addIfNotExist(channelList, "TV2DANMARK")
                        "EUROSPORT" -> addIfNotExist(channelList, "MEETV_EUROSPORT_DK")
                        "TV1000ACTION" -> addIfNotExist(
                            channelList,
                            "MEETV_TV1000ACTION_DK"
                        )

                        "TV1000FAMILY" -> addIfNotExist(
                            channelList,
                            "MEETV_TV1000FAMILY_DK"
                        )

                        "DRHD" -> addIfNotExist(channelList, "DR1")
                        "COMEDYCENTRALHD" -> addIfNotExist(
                            channelList,
                            "MEETV_COMEDYCENTRAL_DK"
                        )

                        "TV1000DRAMA" -> addIfNotExist(channelList, "MEETV_TV1000DRAMA_DK")
                        "NICKELODEON" -> addIfNotExist(
                            channelList,
                            "nicktoons-denmark--dk-da-"
                        )

                        "HISTORYCH" -> addIfNotExist(
                            channelList,
                            "MEETV_HISTORYCHANNEL_DK"
                        )

                        "HISTORYHD" -> addIfNotExist(
                            channelList,
                            "MEETV_HISTORYCHANNEL_DK"
                        )

                        "MEETV_TV2FRIHD_DK" -> addIfNotExist(
                            channelList,
                            "MEETV_TV2FRI_DK"
                        )

                        "EUROSPORT2" -> addIfNotExist(channelList, "MEETV_EUROSPORT2_DK")
                        "VIASATGOLF" -> addIfNotExist(channelList, "MEETV_VIASATGOLF_DK")
                        "DISCOVERYHD" -> addIfNotExist(channelList, "DISCOVERYDK")
                        "CPLHITS" -> addIfNotExist(channelList, "MEETV_CANALHITS_DK")
                        "KANAL5HD" -> addIfNotExist(channelList, "KANAL5DK")
                        "MEETV_MTVHD_DK" -> addIfNotExist(channelList, "MTVDK")
                        "CPLHHD" -> addIfNotExist(channelList, "MEETV_CANALHITS_DK")
                        "EUROSPORTHD" -> addIfNotExist(channelList, "MEETV_EUROSPORT_DK")
                    }

                    // Germany table. Shared successors here include ZDF (from M_ZDFHD_DE and
                    // ZEE_ONE_DE), ARD (from M_DASERSTE_DE and MEETV_ARDHD_DE) and
                    // MEETV_SKYCINEMA1_DE (from MEETV_SKYCINEMAHD_DE and MEETV_SKYACTIONHD_DE).
                    MeeTVLocale.GERMANY -> when (channelId) {
                        "MEETV_PHOENIXHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_PHOENIX_DE"
                        )

                        "MEETV_SUPERRTLHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SUPERRTL_DE"
                        )

                        "MEETV_SAT1HD_DE" -> addIfNotExist(channelList, "SAT1")
                        "M_ZDFHD_DE" -> addIfNotExist(channelList, "ZDF")
                        "MEETV_HISTORYCHANNELHD_DE" -> addIfNotExist(
                            channelList,
                            "M_HISTORYCH_DE"
                        )

                        "MEETV_3SATHD_DE" -> addIfNotExist(channelList, "3SAT")
                        "MEETV_SKYCINEMA24_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYCINEMA_DE"
                        )

                        "MEETV_SKYCINEMAHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYCINEMA1_DE"
                        )

                        "MEETV_NATIONALGEOGRAPHICCHANNELHD_DE" -> addIfNotExist(
                            channelList,
                            "M_NATIONALGEOGRAPHIC_DE"
                        )

                        "MEETV_PRO7HD_DE" -> addIfNotExist(channelList, "MEETV_PRO7_DE")
                        "MEETV_SPORT1HD_DE" -> addIfNotExist(channelList, "MEETV_SPORT1_DE")
                        "M_DASERSTE_DE" -> addIfNotExist(channelList, "ARD")
                        "ARD-MEETV_BLUEMOVIEHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_BLUEMOVIE1_DE"
                        )

                        "MEETV_SKYHITSHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYHITS_DE"
                        )

                        "MEETV_SKYATLANTICHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYACTION_DE"
                        )

                        "EUROSPORT" -> addIfNotExist(channelList, "MEETV_EUROSPORT_DE")
                        "MEETV_SKYSPORTHD1_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYSPORT1_DE"
                        )

                        "MEETV_SKYSPORTHD2_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYSPORT2_DE"
                        )

                        "M_DISNEYCHANNEL_DE" -> addIfNotExist(channelList, "M_DISNEYXD_DE")
                        "ZEE_ONE_DE" -> addIfNotExist(channelList, "ZDF")
                        "MEETV_ARDHD_DE" -> addIfNotExist(channelList, "ARD")
                        "MEETV_TRAVELCHANNELGERMANY_EN" -> addIfNotExist(
                            channelList,
                            "TRAVELCH"
                        )

                        "MEETV_VOXHD_DE" -> addIfNotExist(channelList, "M_VOX_DE")
                        "MEETV_ARTEHD_DE" -> addIfNotExist(channelList, "MEETV_ARTE_DE")
                        "MEETV_RTLCRIMEHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_RTLCRIME_DE"
                        )

                        "MEETV_MNCHEN2_DE" -> addIfNotExist(channelList, "M_MNCHENTV_DE")
                        "ARD-ALPHA" -> addIfNotExist(channelList, "ard-alpha--de-de-")
                        "MEETV_SKYACTIONHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_SKYCINEMA1_DE"
                        )

                        "MEETV_RTLIIHD_DE" -> addIfNotExist(channelList, "MEETV_RTLII_DE")
                        "MEETV_RTLHD_DE" -> addIfNotExist(channelList, "MEETV_RTL_DE")
                        "MEETV_GLITZHD_DE" -> addIfNotExist(channelList, "GLITZ_DE")
                        "M_DISCOVERYHD_DE" -> addIfNotExist(
                            channelList,
                            "M_DISCOVERYCH_DE"
                        )

                        "MEETV_SWRBW_DE" -> addIfNotExist(channelList, "MEETV_SWRRP_DE")
                        "MEETV_RTLLIVINGHD_DE" -> addIfNotExist(
                            channelList,
                            "MEETV_RTLLIVING_DE"
                        )
                    }

                    // Sweden table. An id produced as a successor in one locale can be an old id
                    // in another: TV1000DRAMA is a Norway successor but is mapped to
                    // MEETV_TV1000DRAMA_SE here. CPLFIRST, CPLFILMHD and MEETV_CANALFIRSTHD_SE all
                    // give MEETV_CANALFIRST_SE.
                    MeeTVLocale.SWEDEN -> when (channelId) {
                        "MEETV_HISTORYCHANNELHD_SE" -> addIfNotExist(
                            channelList,
                            "MEETV_HISTORYCHANNEL_SE"
                        )
                        "MEETV_CANALFIRSTHD_SE" -> addIfNotExist(
                            channelList,
                            "MEETV_CANALFIRST_SE"
                        )
                        "TV1000CLASSIC" -> addIfNotExist(channelList, "TV1000CLASSIC_SE")
                        "MEETV_ANIMALPLANETHD_SE" -> addIfNotExist(
                            channelList,
                            "MEETV_ANIMALPLANET_SE"
                        )
                        "KANAL10_SE" -> addIfNotExist(channelList, "TV10")
                        "TV1000ACTION" -> addIfNotExist(channelList, "MEETV_TV1000ACTION_SE")
                        "TV1000FAMILY" -> addIfNotExist(channelList, "MEETV_TV1000FAMILY_SE")
                        "TV4HD" -> addIfNotExist(channelList, "TV4")
                        "TV1000DRAMA" -> addIfNotExist(channelList, "MEETV_TV1000DRAMA_SE")
                        "NICKELODEON" -> addIfNotExist(channelList, "NICKELODEONSE")
                        "HISTORYCH" -> addIfNotExist(channelList, "MEETV_HISTORYCHANNEL_SE")
                        "HISTORYHD" -> addIfNotExist(channelList, "MEETV_HISTORYCHANNEL_SE")
                        "KUNSKAPSKANALEN" -> addIfNotExist(
                            channelList,
                            "kunskapskanalen--svt-k---se-sv-"
                        )

                        "CPLFIRST" -> addIfNotExist(channelList, "MEETV_CANALFIRST_SE")
                        "VIASATGOLF" -> addIfNotExist(channelList, "VIASATGOLF_SE")
                        "VIASPORTHOCKEY" -> addIfNotExist(channelList, "VIASATHOCKEY_SE")
                        "DISCOVERYHD" -> addIfNotExist(channelList, "DISCOVERYSE")
                        "CPLHITS" -> addIfNotExist(channelList, "MEETV_CANALHITS_SE")
                        "CPLFILMHD" -> addIfNotExist(channelList, "MEETV_CANALFIRST_SE")
                        "CPLHHD" -> addIfNotExist(channelList, "MEETV_CANALHITS_SE")
                        "EUROSPORTHD" -> addIfNotExist(channelList, "EUROSPORT_SE")
                    }

                    else -> {}
                }
            }
        }
        // The merged list is only stored, never returned. It is written even when empty, e.g. when
        // no old id matched and the locale has no table.
        SharedPrefs.getInstance().storeNewChannelListFromStringList(channelList)
    }

    /**
     * finishCallback is the caller's continuation. When nothing throws, each path below calls it
     * once, either immediately or after the request completes.
     */
    fun switchOldToNewChannelList(finishCallback: () -> Unit) {
        // Read through getChannelList, not the getNewChannelList that getUserChannels checks.
        val oldChannelList: List<String?>? = SharedPrefs.getInstance().getChannelList()
        if (oldChannelList == null || oldChannelList.isEmpty()) {
            // Nothing to migrate: finishes synchronously, before the method returns, with no
            // request sent.
            finishCallback()
        } else {
            ApiHelper.getInstance()
                .getChannels(object : Callback<ChannelsResponse?> {
                    override fun onResponse(
                        call: Call<ChannelsResponse?>,
                        response: Response<ChannelsResponse?>
                    ) {
                        if (response.isSuccessful()) {
                            // A safe call here, unlike the !! in getUserChannels, so a missing
                            // body or channel list skips the merge but still reaches
                            // finishCallback.
                            val channels = response.body()?.channelList
                            if (channels != null) {
                                // Kept in the order of the fetched channels.
                                val channelList: MutableList<String?> =
                                    ArrayList<String?>()
                                for (channel in channels) {
                                    // Only the textId of each channel takes part in the matching
                                    // against old ids.
                                    channelList.add(channel.textId)
                                }
                                // The merge runs to completion here, so finishCallback runs only
                                // after mergeNewAndOldChannelIds has returned.
                                mergeNewAndOldChannelIds(oldChannelList, channelList)
                            }
                        }
                        // Also reached for unsuccessful statuses, so the caller proceeds whether
                        // or not the merge ran; in that case the stored lists are left as they
                        // were.
                        finishCallback()
                    }

                    override fun onFailure(call: Call<ChannelsResponse?>, t: Throwable) {
                        // A failed request also finishes without touching any stored list.
                        finishCallback()
                    }
                })
        }
    }
}
