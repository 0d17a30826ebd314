/*
 * Lets the user pick Norway or Denmark during onboarding and, on Next, applies that choice and
 * opens the consent screen. The selected index lives in the activity-scoped OnboardViewModel, and
 * each row click moves the checked styling from the previously selected row to the clicked one
 * before storing the new index. Applying the choice updates the app locale, resets the ad consent
 * status in some cases and reports the country to analytics.
 */
package no.melnetec.meetv.ui.onboarding

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.databinding.FragmentCountrySelectorBinding
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.MeeTVLocale
import no.melnetec.meetv.utils.viewBinding

class CountrySelectorFragment : Fragment(R.layout.fragment_country_selector) {

    private val binding by viewBinding(FragmentCountrySelectorBinding::bind)
    /**
     * Scoped to the host activity, so the selection is shared with it and survives this fragment
     * being recreated by the pager.
     */
    private val viewModel: OnboardViewModel by activityViewModels()

    companion object {
        // These values also serve as child indexes inside countrySelector, so the Norway row must
        // be child 0 and the Denmark row child 1.
        const val NORWAY = 0
        const val DENMARK = 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonNext.setOnClickListener {
            // The selection is applied before the consent activity starts, so that screen sees the
            // new locale and consent status.
            viewModel.currentSelectedCountry.value?.let { checkCountrySelected(it) }
            val activityConsent = Intent(requireActivity(), ActivityConsent::class.java)
            activityConsent.putExtra("isOnBoarding", true)
            startActivity(activityConsent)
            // Finishes this activity and the ones below it in the task, so Back from the consent
            // screen does not return to onboarding.
            ActivityCompat.finishAffinity(requireActivity())
        }

        binding.checkedTxtNorway.setOnClickListener {
            val newlyCheckedView = it as CheckedTextView
            // Clicking the row that is already selected changes nothing.
            if (viewModel.currentSelectedCountry.value != NORWAY) {
                // Finds the currently checked row by using the stored index as a child position in
                // countrySelector.
                val previouslySelectedView = viewModel.currentSelectedCountry.value?.let { index -> binding.countrySelector.getChildAt(index) } as CheckedTextView

                setCountryUnchecked(previouslySelectedView)
                setCountryChecked(newlyCheckedView)

                viewModel.currentSelectedCountry.value = NORWAY
            }
        }

        binding.checkedTxtDenmark.setOnClickListener {
            val newlyCheckedView = it as CheckedTextView

            if (viewModel.currentSelectedCountry.value != DENMARK) {
                val previouslySelectedView = viewModel.currentSelectedCountry.value?.let { index -> binding.countrySelector.getChildAt(index) } as CheckedTextView

                setCountryUnchecked(previouslySelectedView)
                setCountryChecked(newlyCheckedView)

                viewModel.currentSelectedCountry.value = DENMARK
            }
        }
    }

    private fun setCountryUnchecked(view: CheckedTextView) {
        view.isChecked = false
        // The checked and unchecked states also differ by font weight (medium versus normal).
        view.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        view.checkMarkDrawable = null
    }

    private fun setCountryChecked(view: CheckedTextView) {
        view.isChecked = true
        view.setCheckMarkDrawable(R.drawable.ic_country_checked)
        view.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    }

    private fun checkCountrySelected(position: Int) {
        val consentInformation = ConsentInformation.getInstance(requireContext())
        // This is read before updateLocale, so it reflects the locale in effect before this
        // selection.
        val isNorwegian = Localization.getLocale() == MeeTVLocale.NORWAY
        var region: String? = null
        when (position) {
            NORWAY -> {
                region = MeeTVLocale.NORWAY.regionName
                Localization.updateLocale(MeeTVLocale.NORWAY)
                // Choosing Norway always resets consent to UNKNOWN. Choosing Denmark resets it
                // only when the previous locale was Norway.
                consentInformation.consentStatus = ConsentStatus.UNKNOWN
            }
            DENMARK -> {
                region = MeeTVLocale.DENMARK.regionName
                Localization.updateLocale(MeeTVLocale.DENMARK)
                // Consent is only reset when switching away from Norway
                if (isNorwegian) {
                    consentInformation.consentStatus = ConsentStatus.UNKNOWN
                }
            }
        }
        // Runs only for a recognised position, and is skipped if no analytics instance is
        // available.
        region?.let { AnalyticsHelper.getInstance()?.trackCountryChange(it) }
    }
}
