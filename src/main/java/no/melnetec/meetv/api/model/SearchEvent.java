/*
 * Maps one search result from JSON through Gson and exposes it through the iEvent and iChannel
 * interfaces. The nested Channel supplies the channel side, so search hits can be passed to code
 * written against those interfaces.
 */
package no.melnetec.meetv.api.model;

import com.google.gson.annotations.SerializedName;

public class SearchEvent implements iEvent {
    @SerializedName("channel")
    private Channel channel;

    @SerializedName("description")
    private String description;

    @SerializedName("duration")
    private double duration;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("externalId")
    private int externalId;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("startTime")
    private long startTime;
    
    @SerializedName("teaser")
    private String teaser;

    @Override
    public int getEventId() {
        return externalId;
    }

    public Channel getEventChannel() {
        return channel;
    }

    @Override
    public long getStartEpoch() {
        // Returns startTime divided by 1000 using long division, which drops the remainder, so
        // 12345678 gives 12345.
        return (startTime / 1000);
    }

    public String getTitle() {
        return name;
    }

    /**
     * A non-static inner class filled from the nested channel object; getTextId returns its id
     * string unchanged.
     */
    public class Channel implements iChannel {
        @SerializedName("id")
        private String id;

        @SerializedName("logoUrl")
        private String logoUrl;

        @SerializedName("name")
        private String name;

        @Override
        public String getTextId() {
            return id;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getImageUrl() {
            return logoUrl;
        }
    }
}
