package no.melnetec.meetv.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import no.melnetec.meetv.adapter.Channel;

/**
 * Written in Java so Kotlin callers can read the list both as channelList and as getChannelList().
 * Null when the JSON has no "items".
 */
public class ChannelsResponse {

    @SerializedName("items")
    private List<Channel> channelList;

    /**
     * Returns the list Gson parsed, not a copy; every caller shares it.
     */
    public List<Channel> getChannelList() {
        return channelList;
    }
}
