package no.melnetec.meetv.api.model;

/**
 * everything needed for app-compatibility from broadcast event objects
 */
public interface iEvent {
    int getEventId();
    /**
     * Start time in seconds since the epoch.
     */
    long getStartEpoch();
}
