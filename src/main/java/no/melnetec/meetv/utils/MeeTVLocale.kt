/*
 * Lists the supported markets, each pairing a locale code with a region name, a region number, a
 * site ID and an API key. Both companion lookups match on the locale code only.
 */
package no.melnetec.meetv.utils

enum class MeeTVLocale(locale: String, regionName: String, regionID: Int, siteID: String, apiKey: String) {
    NORWAY("no", "norway", 3, "me-no", "API_KEY_PLACEHOLDER_1"),
    SWEDEN("sv", "sweden", 4, "ovi-se", "API_KEY_PLACEHOLDER_2"),
    DENMARK("da", "denmark", 0, "ovi-dk", "API_KEY_PLACEHOLDER_2"),
    GERMANY("de", "germany", 2, "me-de", "API_KEY_PLACEHOLDER_1");

    val locale: String = locale
    val regionName: String = regionName
    val regionID: Int = regionID
    val siteID: String = siteID
    val apiKey: String = apiKey

    companion object {
        /**
         * The match is exact and case-sensitive: "no" gives NORWAY, while "NO" or null gives null.
         */
        fun getByLocale(locale: String?): MeeTVLocale? {
            return values()
                .firstOrNull { it.locale == locale }
        }

        fun isValidLocale(locale: String): Boolean {
            return values()
                .any { it.locale == locale }
        }
    }
}
