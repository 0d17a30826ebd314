package no.melnetec.meetv.utils

/**
 * Told by a Synchronizer once all the syncs it waits for have been notified.
 */
fun interface SynchronizationObserver {
    /**
     * Receives the synchronizer that fired, so one observer can serve several.
     */
    fun onSynced(synchronizer: Synchronizer)
}
