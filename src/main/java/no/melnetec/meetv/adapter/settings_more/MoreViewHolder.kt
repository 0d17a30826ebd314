/*
 * Looks up a "more" row's title and icon views once, when the holder is built. The adapter can
 * then set the text and drawable on each bind without searching the view again.
 */
package no.melnetec.meetv.adapter.settings_more

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R

class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val settingsTitle: TextView = itemView.findViewById(R.id.settingsTitle)
    private val settingsIcon: ImageView = itemView.findViewById(R.id.settingsIcon)

    fun setTitle(title: String?) {
        settingsTitle.text = title
    }

    /**
     * A null drawable clears the icon.
     */
    fun setIcon(icon: Drawable?) {
        settingsIcon.setImageDrawable(icon)
    }

}
