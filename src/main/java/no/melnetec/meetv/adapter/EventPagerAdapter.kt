/*
 * Supplies one page per day, over the next eight days starting today, for events across a set of
 * channels. Tab titles are uppercase short weekday names built once at construction. Each page is
 * a new FragmentEventDay that receives the genre id, its position as day_index and the channel ids
 * joined into one string.
 */
package no.melnetec.meetv.adapter

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import no.melnetec.meetv.ui.fragments.events.FragmentEventDay
import java.util.Calendar
import java.util.Locale

class EventPagerAdapter(
    fm: FragmentManager?,
    private val channelIdList: List<String>,
    var genreId: Int
) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var daysStringList: MutableList<String> = mutableListOf()

    init {
        getCurrentDayAndSetupDayList()
    }

    override fun getItem(position: Int): Fragment {
        return if (position < daysStringList.size) {
            getFragmentWithArg(position)
        } else Fragment()
    }

    override fun getCount(): Int {
        return daysStringList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Unlike getItem, this indexes the list directly, with no bounds check.
        return daysStringList[position]
    }

    private fun getFragmentWithArg(position: Int): Fragment {
        val fragmentEventDay = FragmentEventDay()
        fragmentEventDay.arguments = getArg(position)
        return fragmentEventDay
    }

    private fun getArg(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("genre_id", genreId)
        bundle.putInt("day_index", position)
        // The ids are joined with commas, so ["a", "b"] becomes "a,b".
        bundle.putString("channels_string", TextUtils.join(",", channelIdList))
        return bundle
    }

    private fun getCurrentDayAndSetupDayList() {
        val today = Calendar.getInstance()
        // The inclusive range gives eight day names, from today through the same weekday a week
        // ahead.
        for (i in 0..7) {
            val day = today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).uppercase(Locale.getDefault())
            daysStringList.add(day)
            today.add(Calendar.DATE, 1)
        }
    }
}
