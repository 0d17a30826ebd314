// Stand-in for com.belbebex.mobileconsents.ui.ConsentSolutionBinder (mobile consents SDK, not to be
// had under this package name): which SDK and consent solution a privacy dialog shows.
package com.belbebex.mobileconsents.ui

import com.belbebex.mobileconsents.MobileConsentSdk
import java.util.UUID

class ConsentSolutionBinder private constructor(
    val mobileConsentSdk: MobileConsentSdk,
    val consentSolutionId: UUID
) {

    class Builder {
        private lateinit var mobileConsentSdk: MobileConsentSdk
        private lateinit var consentSolutionId: UUID

        fun setMobileConsentSdk(mobileConsentSdk: MobileConsentSdk): Builder {
            this.mobileConsentSdk = mobileConsentSdk
            return this
        }

        fun setConsentSolutionId(consentSolutionId: UUID): Builder {
            this.consentSolutionId = consentSolutionId
            return this
        }

        fun create(): ConsentSolutionBinder = ConsentSolutionBinder(mobileConsentSdk, consentSolutionId)
    }
}
