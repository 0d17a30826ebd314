// Stand-in for the consent message SDK's SpConsentLib implementation (not to be had under this
// package name): the message and the privacy manager are one plain view, a title and an Accept
// button, handed to SpClient.onUIReady; Accept ends the flow through the client's callbacks.
package com.lorrefen.cmplibrary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.ConsentAction
import com.lorrefen.cmplibrary.model.PMTab
import com.lorrefen.cmplibrary.model.exposed.SPConsents
import com.lorrefen.cmplibrary.model.exposed.SpConfig

internal class SpConsentLibImpl(
    private val activity: Activity,
    private val spClient: SpClient,
    private val spConfig: SpConfig
) : SpConsentLib {

    override fun loadMessage() {
        spClient.onUIReady(buildView())
    }

    override fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) {
        spClient.onUIReady(buildView())
    }

    override fun showView(view: View) {
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
    }

    private fun buildView(): View {
        val view = LinearLayout(activity)
        view.orientation = LinearLayout.VERTICAL
        view.addView(TextView(activity).apply { text = spConfig.propertyName })
        view.addView(Button(activity).apply {
            text = "Accept"
            setOnClickListener {
                val consents = SPConsents()
                spClient.onAction(view, ConsentAction())
                spClient.onConsentReady(consents)
                spClient.onUIFinished(view)
                spClient.onSpFinished(consents)
            }
        })
        return view
    }
}
