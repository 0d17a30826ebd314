// Stand-in for com.lorrefen.cmplibrary.SpClient (consent message SDK, not to be had under this
// package name): the app's callbacks for the consent message.
package com.lorrefen.cmplibrary

import android.view.View
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import org.json.JSONObject

interface SpClient {
    fun onAction(view: View, consentAction: ConsentAction): ConsentAction
    fun onError(error: Throwable)
    fun onConsentReady(consent: SPConsents)
    fun onSpFinished(sPConsents: SPConsents)
    fun onNoIntentActivitiesFound(url: String)
    fun onUIReady(view: View)
    fun onUIFinished(view: View)
    fun onMessageReady(message: JSONObject)
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)
}
