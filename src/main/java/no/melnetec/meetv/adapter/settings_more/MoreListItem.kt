/*
 * Describes one "more" row: its title, an icon resource id and an optional click listener that the
 * adapter attaches to the row.
 */
package no.melnetec.meetv.adapter.settings_more

import android.view.View

class MoreListItem(val title: String, val iconId: Int) {

    var moreItemClickListener: View.OnClickListener? = null

    fun setOnMoreItemClickListener(moreItemClickListener: View.OnClickListener?) {
        this.moreItemClickListener = moreItemClickListener
    }

}
