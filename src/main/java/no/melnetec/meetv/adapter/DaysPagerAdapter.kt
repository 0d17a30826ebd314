/*
 * Supplies one page per day for a single channel. At construction it builds eight short weekday
 * names in upper case, starting with today. Those names drive the page count and the tab titles.
 * Each page is a new FragmentDay whose arguments hold the channel's id, name and logo URL plus the
 * page position as day_index, so position 0 is today.
 */
package no.melnetec.meetv.adapter

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import no.melnetec.meetv.ui.fragments.FragmentDay
import java.util.Calendar
import java.util.Locale

/**
 * A null FragmentManager fails on the !! right away. A null channel still works but leaves the
 * three channel strings in the bundle null.
 */
class DaysPagerAdapter(private val context: Context, fm: FragmentManager?, private val channel: Channel?) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val daysStringList: MutableList<String> = mutableListOf()

    init {
        getCurrentDayAndSetupDayList()
    }

    override fun getItem(position: Int): Fragment {
        // Positions past the day list get an empty plain Fragment instead of a day page.
        return if (position < daysStringList.size) {
            getFragmentWithArg(position)
        } else Fragment()
    }

    override fun getCount(): Int {
        return daysStringList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getTitleString(position)
    }

    private fun getFragmentWithArg(position: Int): Fragment {
        val fragmentDay = FragmentDay()
        fragmentDay.arguments = getArg(position)
        return fragmentDay
    }

    private fun getArg(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putString("channel_id", channel?.textId)
        bundle.putString("channel_text", channel?.name)
        bundle.putString("channel_logo", channel?.logoUrl)
        bundle.putInt("day_index", position)
        return bundle
    }

    private fun getTitleString(position: Int): CharSequence {
        return daysStringList[position]
    }

    private fun getCurrentDayAndSetupDayList() {
        val c = Calendar.getInstance()
        // The range 0..7 is inclusive, so eight entries are built; starting on a Monday gives MON
        // through SUN and then MON again. The names are fixed at construction and are not rebuilt
        // if the date changes later.
        for (x in 0..7) {
            val day = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())
            daysStringList.add(day)
            c.add(Calendar.DATE, 1)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only delegates to the default FragmentStatePagerAdapter behaviour.
        super.destroyItem(container, position, `object`)
    }
}
