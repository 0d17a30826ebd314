/*
 * Base holder for both row kinds, so the adapter can set title and image on either.
 */
package no.melnetec.meetv.adapter.channel_management

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class ChannelItemViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    abstract fun setTitle(title: String?)
    abstract fun setImageUrl(imageUrl: String?)
}
