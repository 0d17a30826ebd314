package no.melnetec.meetv.listeners

/**
 * Told by ResetableSeekBar when its half-hour step changes and whether it stands on now.
 */
interface SeekBarUpdateListener {
    fun onProgressUpdate(progress: Int, fromUser: Boolean)

    /**
     * Called as the bar moves onto or off now.
     */
    fun onIsNowUpdate(isNow: Boolean)
}
