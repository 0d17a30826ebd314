package no.melnetec.meetv.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class OnboardViewModel : ViewModel() {

    /**
     * Starts at 0, i.e. NORWAY, matching the initially checked view.
     */
    val currentSelectedCountry = MutableLiveData(0)
}
