package no.melnetec.meetv.api.model;

/**
 * If a channel or channel-like object is compatible with the app
 */
public interface iChannel {

    /**
     * @return The channel's text ID
     */
    String getTextId();


    /**
     * @return The channel's displayed title
     */
    String getTitle();

    /**
     * @return A URL to the channel's logo
     */
    String getImageUrl();
}
