package no.melnetec.meetv.utils

/**
 * Waits for count notifySync() calls, then tells its observers once.
 */
class Synchronizer(private val count: Int) {

    private val observers = ArrayList<SynchronizationObserver>()
    /**
     * With a count of zero or less the observers are never told, as the first call already makes
     * this 1.
     */
    private var syncCount = 0

    fun addObserver(observer: SynchronizationObserver) {
        observers.add(observer)
    }

    fun removeAllObservers() {
        observers.clear()
    }

    /**
     * Starts counting from zero again.
     */
    fun recycle() {
        syncCount = 0
    }

    /**
     * Calls past the count are ignored, so the observers are told only once.
     */
    @Synchronized
    fun notifySync() {
        syncCount++
        if (syncCount == count) {
            // Iterates a copy, so an observer may add or remove observers during the callback.
            for (observer in ArrayList(observers)) {
                observer.onSynced(this)
            }
        }
    }
}
