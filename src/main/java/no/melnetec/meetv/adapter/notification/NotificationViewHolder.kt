/*
 * Abstract contract for notification rows: subclasses must show a title and an image URL that may
 * be null.
 */
package no.melnetec.meetv.adapter.notification

import android.view.View

import no.melnetec.meetv.adapter.AbstractViewHolder

abstract class NotificationViewHolder(itemView: View) :
    AbstractViewHolder(itemView) {

    abstract fun setTitle(title: String)

    abstract fun setImageUrl(imageUrl: String?)

}
