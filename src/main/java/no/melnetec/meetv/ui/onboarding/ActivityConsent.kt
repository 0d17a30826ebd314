/*
 * Runs the consent platform flow in one of two modes, chosen by the isOnBoarding extra. During
 * onboarding, every onResume loads the consent message. Otherwise onCreate opens the GDPR privacy
 * manager on its features tab. The library is built lazily from cmpConfig, with LocalClient as its
 * callback. LocalClient attaches and removes the library's views and, once consent is ready, calls
 * onConsentDone to record it and leave the screen.
 */
package no.melnetec.meetv.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import com.lorrefen.cmplibrary.NativeMessageController
import com.lorrefen.cmplibrary.SpClient
import com.lorrefen.cmplibrary.SpConsentLib
import com.lorrefen.cmplibrary.core.nativemessage.MessageStructure
import com.lorrefen.cmplibrary.creation.config
import com.lorrefen.cmplibrary.creation.delegate.spConsentLibLazy
import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.MessageLanguage
import com.lorrefen.cmplibrary.model.PMTab
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.SpConfig

import no.melnetec.meetv.ui.ActivityBase
import no.melnetec.meetv.ui.ActivitySplash
import no.melnetec.meetv.utils.SharedPrefs

import org.json.JSONObject

class ActivityConsent : ActivityBase() {

    /**
     * Configures both the CCPA and GDPR campaigns, each added with the unary plus; messageTimeout
     * is in milliseconds, so 15000L is fifteen seconds.
     */
    val cmpConfig: SpConfig = config {

        accountId = 1923
        propertyId = 33935
        propertyName = "MeeTV.android"
        messLanguage = MessageLanguage.ENGLISH
        campaignsEnv = CampaignsEnv.PUBLIC
        messageTimeout = 15000L

        +CampaignType.CCPA
        +CampaignType.GDPR
    }

    /**
     * Built on first use, in onCreate or onResume, so this activity and its client are bound
     * before any load; onDestroy disposes it.
     */
    private val spConsentLib: SpConsentLib by spConsentLibLazy {
        activity = this@ActivityConsent
        spClient = LocalClient()
        spConfig = cmpConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isOnBoarding = intent.getBooleanExtra("isOnBoarding", false)
        // Outside onboarding the privacy manager opens at once, instead of the first-layer
        // message.
        if (!isOnBoarding) {
            spConsentLib.loadPrivacyManager(
                pmId = "904998",
                pmTab = PMTab.FEATURES,
                campaignType = CampaignType.GDPR
            )
        }
    }

    /**
     * Marks the new consent dialog as shown, which lets ActivityOnboard go straight to the splash
     * on later launches. In onboarding the splash starts and the whole task is cleared, so back
     * cannot return here; otherwise only this screen closes and control goes back to its caller.
     */
    fun onConsentDone() {
        SharedPrefs.getInstance().setDidShowNewConsentDialog(true)
        val isOnBoarding = intent.getBooleanExtra("isOnBoarding", false)
        if (isOnBoarding) {
            startActivity(Intent(this, ActivitySplash::class.java))
            ActivityCompat.finishAffinity(this)
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        val isOnBoarding = intent.getBooleanExtra("isOnBoarding", false)
        // This runs on every resume, not only the first, so coming back to this activity requests
        // the message again.
        if (isOnBoarding) {
            spConsentLib.loadMessage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        spConsentLib.dispose()
    }

    inner class LocalClient : SpClient {

        /**
         * Returns each action unchanged, so the library carries out whatever the user chose.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction =
            consentAction

        override fun onError(error: Throwable) {
        }

        override fun onConsentReady(consent: SPConsents) {
            // Any ready consent ends the flow; its grants are not read.
            onConsentDone()
        }

        override fun onSpFinished(sPConsents: SPConsents) {
        }

        override fun onNoIntentActivitiesFound(url: String) {
        }

        /**
         * The library hands over its rendered view; showing it here and removing it in
         * onUIFinished is what makes the message appear and go away.
         */
        override fun onUIReady(view: View) {
            spConsentLib.showView(view)
        }

        override fun onUIFinished(view: View) {
            spConsentLib.removeView(view)
        }

        override fun onMessageReady(message: JSONObject) {
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }
    }
}
