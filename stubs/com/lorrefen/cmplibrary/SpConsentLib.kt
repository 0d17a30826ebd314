// Stand-in for com.lorrefen.cmplibrary.SpConsentLib (consent message SDK, not to be had under this
// package name): the consent library as the app drives it.
package com.lorrefen.cmplibrary

import android.view.View
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.PMTab

interface SpConsentLib {
    fun loadMessage()
    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}
