/*
 * Holds one screen's ad placement settings as Gson reads them from JSON: whether ads are on, three
 * numbers for first position, frequency and maximum, a per-locale content URL and the ad units to
 * use. getAdUnit hands out units in rotation from the AdUnits list. When that list is absent or
 * empty, it builds a single banner unit from the AdUnit string instead. ContentUrl picks the URL
 * that matches the current Localization locale. The two static factories parse embedded JSON into
 * fresh built-in lists, one whose entries lack AdUnits arrays and one whose entries have them.
 */
package no.melnetec.meetv.api.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import no.melnetec.meetv.utils.Localization;

/**
 * Gson fills every field by reflection from the JSON keys named in the annotations. A key missing
 * from the JSON leaves the field at its Java default, so an absent Enabled reads as false, absent
 * numbers as 0, and absent objects or lists as null.
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class AdScreen {

    // Null when the JSON has no AdUnits key, as in every entry of getInitialScreensSetup;
    // getAdUnit then falls back to the adUnit string.
    @SerializedName("AdUnits")
    private List<AdUnit> adUnits;

    // Must be present before getContentUrl is called, because that method dereferences it without
    // a null check.
    @SerializedName("ContentUrl")
    private ContentUrl contentUrl;

    @SerializedName("Enabled")
    private boolean enabled;

    @SerializedName("FirstAdIndex")
    private int firstAdIndex;

    @SerializedName("Frequency")
    private int frequency;

    @SerializedName("MaximumAds")
    private int maximumAds;

    @SerializedName("Name")
    private String name;

    // The single unit ID used to build the fallback banner when adUnits is null or empty; if this
    // is null too, a built-in ID string is used.
    @SerializedName("AdUnit")
    private String adUnit;

    // Each call creates a new banner AdUnit through generateBannerAdUnit, so every fallback
    // request gets its own object.
    private AdUnit generateAdUnit(int index) {
        return generateBannerAdUnit(index);
    }

    private AdUnit generateNativeAdUnit() {
        AdUnit adUnit = new AdUnit();
        adUnit.unitId = "/36021320/meetv/meetv_android";
        adUnit.unitType = Arrays.asList("Native");
        return adUnit;
    }

    private AdUnit generateBannerAdUnit(int index) {
        AdUnit adUnit = new AdUnit();
        // Prefers this screen's own AdUnit string and uses the built-in ID only when that string
        // is null.
        adUnit.unitId = this.adUnit != null ? this.adUnit : "/36021320/meetv/meetv_android";
        // singletonList gives an immutable one-element list, so callers must not add to or change
        // the unitType of a fallback unit.
        adUnit.unitType = Collections.singletonList("Banner");
        return adUnit;
    }

    public String getContentUrl() {
        return contentUrl.getUrl();
    }

    // Returns the parsed list itself rather than a copy, so any change a caller makes is also seen
    // by getAdUnit.
    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    // Falls back to a generated banner when the list is null or empty; otherwise the index must be
    // non-negative, because Java's % keeps the sign and a negative remainder would make get throw.
    public AdUnit getAdUnit(int index) {
        if (getAdUnits() == null || getAdUnits().size() == 0) {
            return generateAdUnit(index);
        }
        // Rotates through the units by modulo. With two units, indexes 0 and 2 give the first unit
        // and 1 and 5 give the second. With one unit, every index gives that unit.
        return getAdUnits().get(index % getAdUnits().size());
    }
    public String getName() {
        return name;
    }

    public int getFirstAdIndex() {
        return firstAdIndex;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getMaximumAds() {
        return maximumAds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Maps the no, de and da keys of the ContentUrl JSON object; any key missing from the JSON
    // leaves its field null.
    static class ContentUrl {
        @SerializedName("no")
        private String norway;

        @SerializedName("de")
        private String germany;

        @SerializedName("da")
        private String denmark;

        String getUrl() {
            // The default label is written first but still only runs for locales other than
            // GERMANY and DENMARK. Every other locale therefore gets the norway field, which is
            // null if the no key was absent.
            switch (Localization.getLocale()) {
                default:
                    return norway;
                case GERMANY:
                    return germany;
                case DENMARK:
                    return denmark;
            }
        }
    }

    /**
     * Creates list of default ad placements for different screens
     *
     * @return list of default ad screens
     */
    public static List<AdScreen> getInitialScreensSetup() {
        // Builds a new Gson and reparses the string on every call, so each call returns a separate
        // list of new AdScreen objects. The embedded JSON lists eight screens: event_details,
        // channel_details, popular, series, movies, documentaries, sports and now. All eight are
        // enabled with FirstAdIndex 3, and each has only an AdUnit string with no AdUnits array,
        // so getAdUnit on these objects always takes the banner fallback. Frequency and MaximumAds
        // are 1 and 1 for event_details, 10 and 2 for channel_details, 10 and 1 for popular, and 8
        // and 5 for the other five.
        Gson gson = new Gson();

        //noinspection UnnecessaryLocalVariable
        String screensJson =
                "[\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 1,\n" +
                "    \"MaximumAds\": 1,\n" +
                "    \"Name\": \"event_details\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 10,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"channel_details\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_channel\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 10,\n" +
                "    \"MaximumAds\": 1,\n" +
                "    \"Name\": \"popular\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_popular\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 5,\n" +
                "    \"Name\": \"series\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_series\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 5,\n" +
                "    \"Name\": \"movies\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_movies\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 5,\n" +
                "    \"Name\": \"documentaries\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_document\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 5,\n" +
                "    \"Name\": \"sports\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_sport\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 5,\n" +
                "    \"Name\": \"now\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android\",\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  }\n" +
                "]";
        // An anonymous TypeToken subclass is needed because List<AdScreen>.class cannot be
        // written. The subclass keeps the generic element type at runtime, so Gson builds AdScreen
        // objects rather than generic maps.
        Type type = new TypeToken<List<AdScreen>>() {
        }.getType();

        // Malformed embedded JSON would make fromJson throw at call time, so edits to the string
        // above must keep it valid. JSON keys that match no field annotation are ignored.
        return gson.fromJson(screensJson, type);
    }

    // Lists the same eight screens as getInitialScreensSetup, but each entry also carries an
    // AdUnits array, so getAdUnit rotates through listed units instead of falling back.
    // event_details and popular have one banner unit each. The other six have two, a base ID and
    // one ending in _2, so even indexes get the first unit and odd indexes the second. MaximumAds
    // drops from 5 to 2 for series, movies, documentaries, sports and now; every other number
    // matches the older list.
    public static List<AdScreen> getInitialScreensSetupV3() {
        // The AdUnits entries use the keys UnitNameId and UnitTypes, which map onto AdUnit.unitId
        // and AdUnit.unitType; every unit type list here holds only Banner.
        Gson gson = new Gson();

        //noinspection UnnecessaryLocalVariable
        String screensJson =
                "[\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 1,\n" +
                "    \"MaximumAds\": 1,\n" +
                "    \"Name\": \"event_details\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 10,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"channel_details\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_channel\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_channel\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_channel_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 10,\n" +
                "    \"MaximumAds\": 1,\n" +
                "    \"Name\": \"popular\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_popular\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_popular\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"series\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_series\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_series\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_series_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"movies\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_movies\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_movies\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_movies_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"documentaries\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_document\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_document\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_document_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"sports\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android_sport\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_sport\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_sport_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  },\n" +
                "  {\n" +
                "    \"Enabled\": true,\n" +
                "    \"FirstAdIndex\": 3,\n" +
                "    \"Frequency\": 8,\n" +
                "    \"MaximumAds\": 2,\n" +
                "    \"Name\": \"now\",\n" +
                "    \"AdUnit\": \"/36021320/meetv/meetv_android\",\n" +
                "    \"AdUnits\": [\n" +
                "      {\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      },{\n" +
                "        \"UnitNameId\": \"/36021320/meetv/meetv_android_2\",\n" +
                "        \"UnitTypes\": [\n" +
                "          \"Banner\"\n" +
                "        ]\n" +
                "      }\n" +
                "    ],\n" +
                "    \"ContentUrl\": {\n" +
                "      \"no\": \"http://www.meetv.no/overview\",\n" +
                "      \"de\": \"http://www.meetv.de/overview\",\n" +
                "      \"da\": \"http://www.meetv.dk/overview\"\n" +
                "    }\n" +
                "  }\n" +
                "]";
        // Uses the same TypeToken approach as getInitialScreensSetup to keep List<AdScreen> as the
        // target type.
        Type type = new TypeToken<List<AdScreen>>() {
        }.getType();

        // Each AdScreen parsed here has a non-empty adUnits list, so getAdUnit does not reach its
        // adUnit string unless a caller empties that list.
        return gson.fromJson(screensJson, type);
    }

    // Gson fills the public fields from AdUnits entries, or the fallback builders in AdScreen set
    // them directly. unitType is a list because UnitTypes is a JSON array.
    public static class AdUnit {
        @SerializedName("UnitNameId")
        public String unitId;

        @SerializedName("UnitTypes")
        public List<String> unitType;

        @Override
        public String toString() {
            // Needs unitType to be non-null; for a fallback banner the text reads "id: " then the
            // unit ID, then ", type: [Banner]".
            return "id: " + unitId + ", type: " + Arrays.toString(unitType.toArray());
        }
    }
}
