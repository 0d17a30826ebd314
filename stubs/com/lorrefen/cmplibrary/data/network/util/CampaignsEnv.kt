// Stand-in for com.lorrefen.cmplibrary.data.network.util.CampaignsEnv (consent message SDK, not to be
// had under this package name).
package com.lorrefen.cmplibrary.data.network.util

enum class CampaignsEnv {
    PUBLIC
}
