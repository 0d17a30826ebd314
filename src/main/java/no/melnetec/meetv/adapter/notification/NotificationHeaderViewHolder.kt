/*
 * Header row holder that looks up headerTitle on each bind to show the date; images are ignored.
 */
package no.melnetec.meetv.adapter.notification

import android.view.View
import android.widget.TextView
import no.melnetec.meetv.R

class NotificationHeaderViewHolder(itemView: View) : NotificationViewHolder(itemView) {
    override fun setTitle(title: String) {
        itemView.findViewById<TextView>(R.id.headerTitle).text = title
    }

    override fun setImageUrl(imageUrl: String?) {

    }
}
