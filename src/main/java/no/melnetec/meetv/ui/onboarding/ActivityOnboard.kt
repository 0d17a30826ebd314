/*
 * Entry screen that picks the first-run path from the stored locale. With no locale, it shows a
 * paged onboarding flow whose pages change only in code, not by swiping. With a locale set, it
 * goes to the splash if the new consent dialog has already been shown. Otherwise it launches
 * ActivityConsent in onboarding mode over its own layout, which has no pager adapter. Back steps
 * to the previous page, or closes the task from the first page.
 */
package no.melnetec.meetv.ui.onboarding

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import no.melnetec.meetv.R
import no.melnetec.meetv.databinding.ActivityOnboardBinding
import no.melnetec.meetv.ui.ActivitySplash
import no.melnetec.meetv.utils.Localization
import no.melnetec.meetv.utils.SharedPrefs

class ActivityOnboard : AppCompatActivity() {
    lateinit var binding: ActivityOnboardBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (Localization.getLocale()) {
            null -> {
                setTheme(R.style.AppThemeNoActionBar)
                binding = ActivityOnboardBinding.inflate(layoutInflater)
                setContentView(binding.root)
                val onboardAdapter = OnboardAdapter(this)
                binding.viewPager.adapter = onboardAdapter
                // With swiping off, pages advance only through code that sets currentItem.
                binding.viewPager.isUserInputEnabled = false
                // The mediator keeps the tab indicators in step with the pager's current page.
                val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { _: TabLayout.Tab, _: Int ->
                    // tabs need no configuration
                }
                tabLayoutMediator.attach()
            }
            else -> {
                // This flag is set by ActivityConsent.onConsentDone; the early return skips
                // binding setup because the task is being finished.
                if (SharedPrefs.getInstance().didShowNewConsentDialog()) {
                    startActivity(Intent(this, ActivitySplash::class.java))
                    finishAffinity()
                    return
                }
                setTheme(R.style.AppThemeNoActionBar)
                binding = ActivityOnboardBinding.inflate(layoutInflater)
                setContentView(binding.root)
                val activityConsent = Intent(this, ActivityConsent::class.java)
                // This extra makes ActivityConsent load its message on resume and, when consent is
                // done, restart at the splash and clear the task, this activity included.
                activityConsent.putExtra("isOnBoarding", true)
                startActivity(activityConsent)
            }
        }
    }

    override fun onBackPressed() {
        // For example, on page 2 back moves to page 1; on page 0, or in the consent branch where
        // the pager has no adapter, it closes the whole task.
        when (binding.viewPager.currentItem) {
            0 -> {
                finishAffinity()
            }
            else -> binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
    }
}
