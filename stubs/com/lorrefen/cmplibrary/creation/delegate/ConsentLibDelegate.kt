// Stand-in for com.lorrefen.cmplibrary.creation.delegate (consent message SDK, not to be had under
// this package name): spConsentLibLazy {} builds the library on first use.
package com.lorrefen.cmplibrary.creation.delegate

import android.app.Activity
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.SpConsentLibImpl
import com.lorrefen.cmplibrary.model.exposed.SpConfig

fun spConsentLibLazy(block: ConsentLibDelegate.() -> Unit): Lazy<SpConsentLib> =
    lazy { ConsentLibDelegate().apply(block).build() }

class ConsentLibDelegate {
    lateinit var activity: Activity
    lateinit var spClient: SpClient
    lateinit var spConfig: SpConfig

    internal fun build(): SpConsentLib = SpConsentLibImpl(activity, spClient, spConfig)
}
