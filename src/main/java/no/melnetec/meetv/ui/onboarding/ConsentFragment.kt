/*
 * Shows the consent page of onboarding, and its content depends on the country held in the shared
 * OnboardViewModel. Each time that country changes, the header, the body text and both buttons'
 * labels and click handlers are set again. Outside Norway, the buttons store an ads consent status
 * through the Google consent SDK. In Norway, they log the choice and set a SharedPrefs flag. Every
 * button except the policy link then starts ActivitySplash and finishes the task.
 */
package no.melnetec.meetv.ui.onboarding

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import no.melnetec.meetv.R
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.databinding.FragmentConsentBinding
import no.melnetec.meetv.ui.ActivitySplash
import no.melnetec.meetv.ui.fragments.ConsentDialog
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.utils.viewBinding

class ConsentFragment : Fragment(R.layout.fragment_consent) {

  /**
   * activityViewModels scopes this to the host activity, so a country set by another fragment in
   * the same activity reaches this page.
   */
  private val viewModel: OnboardViewModel by activityViewModels()
  private val binding by viewBinding { FragmentConsentBinding.bind(it) }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding) {
      // Reads the live value rather than countryId, so a null value also counts as not Norway and
      // shows the GDPR choice.
      viewModel.currentSelectedCountry.observe(viewLifecycleOwner) { countryId ->
        // Norway gets the Norwegian consent text; any other country gets the GDPR ads choice
        if (viewModel.currentSelectedCountry.value != CountrySelectorFragment.NORWAY) {
          gdprQuestion.visibility = View.VISIBLE
          divider.visibility = View.VISIBLE
          val consentString = view.context.getString(
            R.string.gdpr_policy,
            ConsentDialog.generateProvidersList(
              view.context
            )
          )
          pageHeader.text = getString(R.string.gdpr_policy_title)
          pageContent.text = getSpannedText(consentString)

          buttonAccept.apply {
            text = "Enable"
            setOnClickListener {
              val instance = ConsentInformation.getInstance(view.context)
              // The consent SDK keeps this status, so the ad choice is recorded before the app
              // restarts from the splash.
              instance.consentStatus = ConsentStatus.PERSONALIZED
              AnalyticsHelper.getInstance()
                ?.pushFeatureUsedEvent("personalizedAds-enabled")
              // Starting the splash and then calling finishAffinity removes this activity and
              // those below it in the task, so back cannot return to onboarding.
              startActivity(Intent(requireActivity(), ActivitySplash::class.java))
              ActivityCompat.finishAffinity(requireActivity())
            }
          }
          buttonDecline.apply {
            text = "Disable"
            setOnClickListener {
              val instance = ConsentInformation.getInstance(view.context)
              // Declining still restarts the app in the same way, with only the stored status and
              // the analytics event differing.
              instance.consentStatus = ConsentStatus.NON_PERSONALIZED
              AnalyticsHelper.getInstance()
                ?.pushFeatureUsedEvent("personalizedAds-disabled")
              startActivity(Intent(requireActivity(), ActivitySplash::class.java))
              ActivityCompat.finishAffinity(requireActivity())
            }
          }
        } else {
          gdprQuestion.visibility = View.GONE
          divider.visibility = View.GONE
          pageHeader.text = getString(R.string.norway_consent_title)
          pageContent.text = "TVGuiden er en tjeneste fra Eksempel Medier som er ansvarlig for dine data. Vi bruker data for å forbedre og tilpasse tjenestene, analysere bruksmønstre og levere relevante annonser, men lagrer ingen data som kan identifisere deg som person."

          buttonAccept.apply {
            text = "OK – Det er greit"
            setOnClickListener {
              AnalyticsHelper.getInstance()!!
                .pushFeatureUsedEvent("GDPR-NO_confirmation")
              // The seen flag is set before leaving, so the splash flow starts with the notice
              // already recorded.
              SharedPrefs.getInstance().setDidShowNewConsentDialog(true)
              startActivity(Intent(requireActivity(), ActivitySplash::class.java))
              ActivityCompat.finishAffinity(requireActivity())
            }
          }

          buttonDecline.apply {
            text = "Les vår personvernerklæring"
            setOnClickListener {
              AnalyticsHelper.getInstance()!!
                .pushFeatureUsedEvent("GDPR-NO_readMore")
              // Opening the policy also marks the notice as shown, although the user stays on this
              // page afterwards.
              SharedPrefs.getInstance().setDidShowNewConsentDialog(true)
              val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://about.portal.example/retningslinjer-for-personvern/")
              )
              // If no app can open the link, resolveActivity returns null and the tap only logs
              // the event and sets the flag.
              if (intent.resolveActivity(this@apply.context.packageManager) != null) {
                this@apply.context.startActivity(intent)
              }
            }
          }

        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  /**
   * On API 24 and above, compact mode puts less space between block elements, and older versions
   * use the single-argument overload.
   */
  private fun getSpannedText(text: String): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    } else {
      Html.fromHtml(text)
    }
  }
}
