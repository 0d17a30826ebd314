// Stand-in for com.google.firebase.analytics.ktx (Firebase Analytics KTX, not served by any registry):
// logEvent with its parameters builder; the event goes to FirebaseAnalytics.logEvent, which drops it.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}

inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}
