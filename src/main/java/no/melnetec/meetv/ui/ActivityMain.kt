package no.melnetec.meetv.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.tabs.TabLayout

import no.melnetec.meetv.R
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.ui.fragments.FragmentNowTabs
import no.melnetec.meetv.ui.fragments.events.FragmentGenres
import no.melnetec.meetv.ui.fragments.events.FragmentWebViewSeries
import no.melnetec.meetv.utils.MeeTVMenu
import no.melnetec.meetv.utils.Utils
import no.melnetec.meetv.widget.MeeTVTabNavigationView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The main screen: the tab bar at the bottom picks the screen shown in fragmentContainer.
 */
class ActivityMain : AppCompatActivity(), MeeTVTabNavigationView.OnMeeTVTabChangeListener {

    /**
     * Set in onCreate; null before it runs.
     */
    var navigationView: MeeTVTabNavigationView? = null
        private set

    /**
     * The day tabs under the toolbar, which the day-paged screens fill on phones; tablets have
     * their own in those screens' layouts.
     */
    @JvmField
    var tabLayout: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        tabLayout = findViewById(R.id.tabLayout)
        // The Now screen shows the seek bar once it has channels, and hides it when left.
        findViewById<View>(R.id.resetableSeekBar).visibility = View.GONE

        navigationView = findViewById(R.id.navigationView)
        // The layout must contain navigationView, or this throws.
        navigationView!!.setOnTabChangeListener(this)

        // After a recreation the fragment manager has already restored the screen shown before.
        if (savedInstanceState == null) {
            // The first tab is the start screen.
            setFragment(navigationView!!.tabItems[0])
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so no fragment transaction is committed after the state
        // is saved, which would throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * On tablets the lists post their details, which replace the ones in detailContainer.
     */
    @Subscribe
    fun onFragmentChange(event: EventFragmentChange) {
        // No back stack entry: Back leaves the activity rather than restoring the previous
        // details.
        supportFragmentManager.beginTransaction()
            .replace(R.id.detailContainer, event.fragment, event.tag)
            .commit()
    }

    override fun onTabChanged(fragmentItem: MeeTVMenu) {
        setFragment(fragmentItem)
    }

    /**
     * Shows the entry's screen: a fragment replaces the one in fragmentContainer, and an activity
     * is started on top of this one.
     */
    fun setFragment(menu: MeeTVMenu) {
        val clazz = menu.getClazz()
        // The current fragment stays in place under the started activity.
        if (Activity::class.java.isAssignableFrom(clazz)) {
            startActivity(Intent(this, clazz))
            return
        }

        // Genre screens and their subclasses, the web series screen and the Now tabs fill the day
        // tabs.
        val usesTabLayout = FragmentGenres::class.java.isAssignableFrom(clazz) ||
                clazz == FragmentWebViewSeries::class.java || clazz == FragmentNowTabs::class.java
        // Tablets keep it hidden, since those screens carry their own tabs there.
        tabLayout?.visibility = if (usesTabLayout && !Utils.isTablet(this)) View.VISIBLE else View.GONE
        // Only tablets have the detail pane; entries without a clazzTablet have no details for it.
        findViewById<View>(R.id.detailContainer)?.visibility =
            if (menu.clazzTablet != null) View.VISIBLE else View.GONE

        // Made through the manager's fragment factory, so a factory set on it is used; the default
        // one needs a public no-argument constructor.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, clazz.name)
        // No back stack entry, so Back leaves the activity instead of returning to the previous
        // tab.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super first, so fragments still get the results they asked for.
        super.onActivityResult(requestCode, resultCode, data)
        // A saved navigation order rebuilds the tabs; FragmentMore refreshes on EventSaveChanges.
        if (requestCode == ActivityNavigationSort.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            navigationView?.updateMenu()
        }
    }
}
