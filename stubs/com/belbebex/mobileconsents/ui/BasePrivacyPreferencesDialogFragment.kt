// Stand-in for com.belbebex.mobileconsents.ui.BasePrivacyPreferencesDialogFragment (mobile consents
// SDK, not to be had under this package name): the dialog fragment a privacy preferences screen
// extends, with the hooks the subclass fills in.
package com.belbebex.mobileconsents.ui

import androidx.fragment.app.DialogFragment
import com.belbebex.mobileconsents.ConsentSolution
import java.util.UUID

abstract class BasePrivacyPreferencesDialogFragment : DialogFragment() {

    abstract fun bindConsentSolution(builder: ConsentSolutionBinder.Builder): ConsentSolutionBinder

    abstract fun onConsentsChosen(consentSolution: ConsentSolution, consents: Map<UUID, Boolean>, external: Boolean)

    abstract fun onDismissed()

    abstract fun onReadMore()
}
