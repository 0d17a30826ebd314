/*
 * Shows FragmentPackages on its own screen. The package id comes from the intent's package_id
 * extra, or from the stored selection when the extra is missing, and is passed to the fragment as
 * an argument. The toolbar's Up button goes through onBackPressed.
 */
package no.melnetec.meetv.ui

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity

import no.melnetec.meetv.R
import no.melnetec.meetv.ui.fragments.FragmentPackages
import no.melnetec.meetv.utils.SharedPrefs

class ActivityPackages : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packages)

        setFragment()
        setupToolbar()
        title = "Packages"
    }

    private fun setFragment() {
        val tag = getString(R.string.title_package)
        val fragmentManager = supportFragmentManager
        val packageFragment = FragmentPackages()
        packageFragment.arguments = arg
        // No back stack entry is added, so back closes the activity instead of emptying frame.
        fragmentManager.beginTransaction().replace(R.id.frame, packageFragment, tag).commit()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(com.appsforenbedreverden.tvguide.R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    /**
     * Builds a new bundle on each read. An extra of 3 gives 3; with no extra and a stored id of 5,
     * it gives 5.
     */
    private val arg: Bundle
        get() {
            val defaultValue = SharedPrefs.getInstance().selectedPackageId
            val id = intent.getIntExtra("package_id", defaultValue)

            val bundle = Bundle()
            bundle.putInt("package_id", id)
            return bundle
        }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Up is handled the same way as back.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }
}
