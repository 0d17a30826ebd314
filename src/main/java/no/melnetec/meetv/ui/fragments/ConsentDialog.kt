/*
 * Shows a full-screen dialog asking the user whether ads may be personalized. The message fills
 * the policy string with the ad provider names and renders it as HTML with clickable links. Each
 * button stores the chosen consent status, pushes an analytics event, calls the listener the
 * caller set (if any) and dismisses the dialog. The listeners live only in this instance's fields,
 * so they must be set on the same instance that is shown.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper

class ConsentDialog : DialogFragment() {

    /**
     * Optional callbacks run after the matching consent status has been stored; null means the
     * button only stores the status and dismisses.
     */
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    fun setPositiveListener(listener: View.OnClickListener?) { positiveListener = listener }
    fun setNegativeListener(listener: View.OnClickListener?) { negativeListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.DialogStyle_Consent)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized in onStart because it exists only once the dialog is being shown;
        // both dimensions match the parent, so the dialog fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.consent_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider names become the format argument of the policy text.
        val text = view.context.getString(R.string.gdpr_policy, generateProvidersList(view.context))
        val messageText: TextView = view.findViewById(R.id.message)
        messageText.text = getSpannedText(text)
        // Without this movement method the links in the spanned text would not respond to taps.
        messageText.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<View>(R.id.enable).setOnClickListener {
            // The status is written before the listener runs, so the listener already sees the new
            // choice.
            ConsentInformation.getInstance(view.context).consentStatus = ConsentStatus.PERSONALIZED
            AnalyticsHelper.getInstance()?.pushFeatureUsedEvent("personalizedAds-enabled")
            positiveListener?.onClick(it)
            dialog?.dismiss()
        }
        view.findViewById<View>(R.id.disable).setOnClickListener {
            ConsentInformation.getInstance(view.context).consentStatus = ConsentStatus.NON_PERSONALIZED
            AnalyticsHelper.getInstance()?.pushFeatureUsedEvent("personalizedAds-disabled")
            negativeListener?.onClick(it)
            dialog?.dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.ConsentDialogAnimation
    }

    private fun getSpannedText(text: String): Spanned {
        // API 24 and later take a mode flag; older devices use the single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        }
    }

    companion object {

        fun generateProvidersList(context: Context): String {
            // Each name is followed by ", ", so providers A and B give "A, B, ". An empty provider
            // list gives an empty string.
            val sb = StringBuilder()

            for (provider in ConsentInformation.getInstance(context).adProviders) {
                sb.append(provider.name)
                sb.append(", ")
            }
            return sb.toString()
        }
    }
}
