package no.melnetec.meetv.listeners

/**
 * Receives the ids of the user's channels, in the user's order.
 */
interface ChannelListCallback {
    /**
     * Only success is reported; this interface has no failure call.
     */
    fun success(channelIDs: List<String>)
}
