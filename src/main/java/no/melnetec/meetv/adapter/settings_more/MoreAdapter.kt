/*
 * Shows the settings "more" list. Each row gets its title, an icon drawable resolved from the
 * item's resource id through mContext, and the item's click listener.
 */
package no.melnetec.meetv.adapter.settings_more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R

class MoreAdapter(private val mContext: Context,
                  private val mItems: List<MoreListItem>) : RecyclerView.Adapter<MoreViewHolder>() {

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_more, parent, false)
        return MoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
        holder.setTitle(mItems[position].title)
        // getDrawable throws if iconId is not a valid drawable resource.
        holder.setIcon(mContext.resources.getDrawable(mItems[position].iconId))
        // A null listener clears any listener left on a recycled row.
        holder.itemView.setOnClickListener(mItems[position].moreItemClickListener)
    }

}
