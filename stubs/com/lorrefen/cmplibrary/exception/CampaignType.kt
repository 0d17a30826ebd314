// Stand-in for com.lorrefen.cmplibrary.exception.CampaignType (consent message SDK, not to be had
// under this package name).
package com.lorrefen.cmplibrary.exception

enum class CampaignType {
    GDPR,
    CCPA
}
