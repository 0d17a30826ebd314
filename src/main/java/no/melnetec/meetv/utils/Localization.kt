/*
 * Holds the current MeeTVLocale in memory. It is read lazily from SharedPrefs on first use, and
 * each update writes through to SharedPrefs.
 */
package no.melnetec.meetv.utils

import kotlin.jvm.JvmStatic

object Localization {

    private var sMeeTVLocale: MeeTVLocale? = null

    @JvmStatic
    fun getLocale(): MeeTVLocale? {
        // If the stored code matches no entry, the cache stays null and SharedPrefs is read again
        // on every call.
        if (sMeeTVLocale == null) {
            sMeeTVLocale = MeeTVLocale.getByLocale(SharedPrefs.getInstance().getLocale())
        }
        return sMeeTVLocale
    }

    /**
     * An unknown code such as "en" returns false and leaves both the preferences and the cache
     * unchanged.
     */
    fun updateLocale(locale: String): Boolean {
        if (!MeeTVLocale.isValidLocale(locale))
            return false
        SharedPrefs.getInstance().storeLocale(locale)
        sMeeTVLocale = MeeTVLocale.getByLocale(locale)
        return true
    }

    @JvmStatic
    fun updateLocale(meeTVLocale: MeeTVLocale) {
        SharedPrefs.getInstance().storeLocale(meeTVLocale.locale)
        sMeeTVLocale = meeTVLocale
    }
}
