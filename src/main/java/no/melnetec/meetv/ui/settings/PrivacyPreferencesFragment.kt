/*
 * Privacy-preferences dialog that binds the base class to the consent SDK held by ApiHelper and to
 * one fixed consent solution id. Both choosing consents and dismissing simply close the dialog.
 */
package no.melnetec.meetv.ui.settings

import com.belbebex.mobileconsents.ConsentSolution
import com.belbebex.mobileconsents.ui.BasePrivacyPreferencesDialogFragment
import com.belbebex.mobileconsents.ui.ConsentSolutionBinder

import java.util.UUID

import no.melnetec.meetv.api.ApiHelper

class PrivacyPreferencesFragment : BasePrivacyPreferencesDialogFragment() {

    /**
     * Parsed once per fragment instance and passed to every binding.
     */
    private val consentSolutionId = UUID.fromString("ea694fee-7d7c-4d9d-bf9f-13a18044e3a2")

    override fun bindConsentSolution(builder: ConsentSolutionBinder.Builder): ConsentSolutionBinder =
        builder
            .setMobileConsentSdk(ApiHelper.getInstance().consentSdk.mobileConsentSdk)
            .setConsentSolutionId(consentSolutionId)
            .create()

    /**
     * Closes the dialog once consents are chosen.
     */
    override fun onConsentsChosen(
        consentSolution: ConsentSolution,
        consents: Map<UUID, Boolean>,
        external: Boolean
    ) {
        dismiss()
    }

    override fun onDismissed() {
        dismiss()
    }

    override fun onReadMore() {
    }
}
