package no.melnetec.meetv.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class OnboardViewModel : ViewModel() {

    /**
     * Starts at NORWAY, matching the initially checked view.
     */
    val currentSelectedCountry = MutableLiveData(CountrySelectorFragment.NORWAY)
}
