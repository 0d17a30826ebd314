// Stand-in for com.lorrefen.cmplibrary.model.exposed.SpConfig (consent message SDK, not to be had
// under this package name): what the config {} builder sets.
package com.lorrefen.cmplibrary.model.exposed

import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import com.lorrefen.cmplibrary.exception.CampaignType
import com.lorrefen.cmplibrary.model.MessageLanguage

class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val campaignsEnv: CampaignsEnv,
    val messageTimeout: Long,
    val campaigns: List<CampaignType>
)
