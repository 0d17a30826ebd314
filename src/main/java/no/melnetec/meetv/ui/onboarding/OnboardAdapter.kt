/*
 * Supplies a ViewPager2 with onboarding pages; there is one page, the country selector, at
 * position 0.
 */
package no.melnetec.meetv.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * This count must match the positions handled in createFragment, since any other position
     * throws.
     */
    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            COUNTRY_SELECTOR_FRAGMENT -> CountrySelectorFragment()
            else -> throw IllegalStateException("Invalid adapter position")
        }
    }

    companion object {
        const val COUNTRY_SELECTOR_FRAGMENT = 0
    }
}
