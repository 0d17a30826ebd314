/*
 * Works out the user's ad-consent status and reports it to the caller through Listener, showing a
 * dialog only when one is needed. For the Norway locale the stored status is always forced to
 * PERSONALIZED, and an information dialog is shown until a SharedPrefs flag records that it was
 * seen. For other locales, a status of UNKNOWN first requests a consent info update and then shows
 * a ConsentDialog fragment where the user picks personalized or non-personalized ads.
 * Listener.onAcquired gets the settled status, while onError is called only when the update
 * request fails. Analytics events are pushed when the Norway dialog opens and when either of its
 * buttons is pressed.
 */
package no.melnetec.meetv.utils

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.ui.fragments.ConsentDialog

object ConsentHelper {
    const val NORWAY_CONSENT_POLICY_URL = "http://privacy-policy.example/retningslinjer-for-personvern/"
    @JvmStatic
    fun getStatus(context: Context): ConsentStatus {
        return ConsentInformation.getInstance(context).consentStatus
    }

    /**
     * Example: with the Norway locale, a stored status of NON_PERSONALIZED and the flag already
     * set, the status is overwritten to PERSONALIZED and the listener gets PERSONALIZED with no
     * dialog. Outside Norway, a stored status of PERSONALIZED is passed straight to the listener.
     */
    fun showConsentDialogIfNeeded(context: Context, listener: Listener, fragmentManager: FragmentManager) {
        val status = ConsentInformation.getInstance(context).consentStatus
        if (Localization.getLocale() === MeeTVLocale.NORWAY) {
            // This early return is the only Norway path that leaves the stored status untouched,
            // because it is already PERSONALIZED.
            if (status === ConsentStatus.PERSONALIZED &&
                SharedPrefs.getInstance().didShowNewConsentDialog()
            ) {
                listener.onAcquired(status)
                return
            }
            // Norway is always set to personalized; the dialog only informs the user once
            ConsentInformation.getInstance(context).consentStatus = ConsentStatus.PERSONALIZED
            if (!SharedPrefs.getInstance().didShowNewConsentDialog()) {
                showNorwayConsentDialog(context, listener, ConsentStatus.PERSONALIZED)
            } else {
                listener.onAcquired(ConsentStatus.PERSONALIZED)
            }
            return
        }
        // Outside Norway, only UNKNOWN leads to a network request and a dialog; any settled status
        // is passed on as it is.
        if (status === ConsentStatus.UNKNOWN) {
            showConsentDialog(context, listener, fragmentManager)
        } else {
            listener.onAcquired(status)
        }
    }

    /**
     * getButton returns the buttons only after the dialog has been shown, so show() runs in the
     * build chain before the click listeners are attached. These listeners replace the default
     * ones, so each one has to call dismiss itself.
     */
    fun showNorwayConsentDialog(context: Context, listener: Listener, status: ConsentStatus?) {
        AnalyticsHelper.getInstance()!!.pushFeatureUsedEvent(AnalyticsHelper.FEATURE_USED_GDPR_NO_SHOW)
        val dialog: AlertDialog = MaterialAlertDialogBuilder(context, R.style.DialogStyle_Consent).apply {
            setTitle(R.string.norway_consent_title)
            setMessage(R.string.norway_consent_message)
            setPositiveButton(R.string.norway_consent_accept, null)
            setNegativeButton(R.string.norway_consent_show_more, null)
            // With no cancel, the back key and outside taps cannot close the dialog; it closes
            // only through one of the two buttons.
            setCancelable(false)
        }.create().apply { show() }

        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            AnalyticsHelper.getInstance()!!.pushFeatureUsedEvent(AnalyticsHelper.FEATURE_USED_GDPR_NO_CONFIRMATION)
            SharedPrefs.getInstance().setDidShowNewConsentDialog(true)
            dialog.dismiss()
            // When status is null the flag is still set and the dialog still closes, but the
            // listener is not called.
            if (status != null) {
                listener.onAcquired(status)
            }
        }

        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE).apply {
            // The negative button is drawn underlined, so "show more" reads as a link rather than
            // a refusal.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                AnalyticsHelper.getInstance()!!.pushFeatureUsedEvent(AnalyticsHelper.FEATURE_USED_GDPR_NO_READ_MORE)
                // Both buttons set the same flag, so either choice counts as having seen the
                // dialog.
                SharedPrefs.getInstance().setDidShowNewConsentDialog(true)
                dialog.dismiss()
                if (status != null) {
                    listener.onAcquired(status)
                }
                val policyUrl = Uri.parse(NORWAY_CONSENT_POLICY_URL)
                val policyIntent = Intent(Intent.ACTION_VIEW, policyUrl)
                // Without this check, startActivity would throw ActivityNotFoundException on a
                // device that has no app able to open the URL.
                if (policyIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(policyIntent)
                }
            }
        }
    }

    /**
     * The result arrives asynchronously. The listener is called later from one of the callbacks,
     * not before this method returns.
     */
    fun showConsentDialog(context: Context, listener: Listener, fragmentManager: FragmentManager) {
        val consentInformation = ConsentInformation.getInstance(context)
        val publisherIds = arrayOf("YOUR_PUBLISHER_ID")
        consentInformation.requestConsentInfoUpdate(
            publisherIds,
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    // The updated consentStatus is not checked here; any successful update goes on
                    // to show the choice dialog.
                    generateDialog(listener, fragmentManager)
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    listener.onError(errorDescription)
                }
            })
    }

    /**
     * Each button maps to one status: positive gives PERSONALIZED and negative gives
     * NON_PERSONALIZED.
     */
    private fun generateDialog(listener: Listener, fragmentManager: FragmentManager) {
        val consentDialog = ConsentDialog()
        consentDialog.setPositiveListener(View.OnClickListener {
            listener.onAcquired(ConsentStatus.PERSONALIZED)
        })
        consentDialog.setNegativeListener(View.OnClickListener {
            listener.onAcquired(ConsentStatus.NON_PERSONALIZED)
        })

        val ft = fragmentManager.beginTransaction()
        // The fragment cannot be dismissed without a choice, so the listener is called once one of
        // the two buttons is pressed.
        consentDialog.isCancelable = false
        consentDialog.show(ft, "ConsentDialog")
    }

    interface Listener {
        fun onAcquired(status: ConsentStatus)
        fun onError(error: String)
    }
}
