package no.melnetec.meetv.extensions

/**
 * Thirty minutes in seconds: 30 * 60 = 1800.
 */
const val CONCLUSIVE_RETURN_TIME = 30 * 60 // 30 Minutes
