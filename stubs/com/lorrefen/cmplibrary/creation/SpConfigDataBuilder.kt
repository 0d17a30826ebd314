// Stand-in for com.lorrefen.cmplibrary.creation (consent message SDK, not to be had under this
// package name): the config {} builder of SpConfig; +CampaignType adds a campaign.
package com.lorrefen.cmplibrary.creation

import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage
import com.lorrefen.cmplibrary.model.exposed.SpConfig

fun config(block: SpConfigDataBuilder.() -> Unit): SpConfig = SpConfigDataBuilder().apply(block).build()

class SpConfigDataBuilder {
    var accountId: Int = 0
    var propertyId: Int = 0
    var propertyName: String = ""
    var messLanguage: MessageLanguage = MessageLanguage.ENGLISH
    var campaignsEnv: CampaignsEnv = CampaignsEnv.PUBLIC
    var messageTimeout: Long = 0L
    private val campaigns = mutableListOf<CampaignType>()

    operator fun CampaignType.unaryPlus() {
        campaigns.add(this)
    }

    internal fun build() = SpConfig(
        accountId,
        propertyId,
        propertyName,
        messLanguage,
        campaignsEnv,
        messageTimeout,
        campaigns.toList()
    )
}
