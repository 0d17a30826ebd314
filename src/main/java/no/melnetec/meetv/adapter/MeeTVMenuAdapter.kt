/*
 * Shows the menu entries in a reorderable list. Dragging a row by its handle moves it, and the
 * first four positions are coloured as visible entries. A touch on the handle asks the drag
 * listener to start a drag. The drag helper then calls onItemMove to reorder menuList in place and
 * onHolderMove to recolour the two rows involved. Because menuList is public and edited directly,
 * anyone holding it sees the new order.
 */
package no.melnetec.meetv.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.helper.ItemTouchHelperAdapter
import no.melnetec.meetv.adapter.helper.OnStartDragListener
import no.melnetec.meetv.utils.MeeTVMenu

class MeeTVMenuAdapter(
    private val mDragStartListener: OnStartDragListener,
    val menuList: ArrayList<MeeTVMenu>
) : RecyclerView.Adapter<MeeTVMenuItemViewHolder>(), ItemTouchHelperAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeeTVMenuItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_sort, parent, false)
        return MeeTVMenuItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MeeTVMenuItemViewHolder, position: Int) {
        holder.setMenuItem(menuList[position])
        // The first four items are the visible ones
        if (position < 4) {
            holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.visible_menu_item_bg))
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.invisible_menu_item_bg))
        }
        // Only ACTION_DOWN starts the drag. Returning false leaves the touch unconsumed, so the
        // handle still gets its normal handling.
        holder.handleView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder)
                v.performClick()
            }
            false
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The item is carried one step at a time by adjacent swaps, so every item in between
        // shifts by one. Moving from 1 to 3 swaps (1,2) and then (2,3): the item ends at 3, and
        // the former items 2 and 3 end at 1 and 2.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(menuList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(menuList, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onHolderMove(fromHolder: RecyclerView.ViewHolder, toHolder: RecyclerView.ViewHolder) {
        // notifyItemMoved does not rebind rows, so the four-position colour rule is applied again
        // here from each holder's current adapter position.
        if (fromHolder.adapterPosition < 4) {
            fromHolder.itemView.setBackgroundColor(fromHolder.itemView.context.resources.getColor(R.color.visible_menu_item_bg))
        } else {
            fromHolder.itemView.setBackgroundColor(fromHolder.itemView.context.resources.getColor(R.color.invisible_menu_item_bg))
        }
        if (toHolder.adapterPosition < 4) {
            toHolder.itemView.setBackgroundColor(toHolder.itemView.context.resources.getColor(R.color.visible_menu_item_bg))
        } else {
            toHolder.itemView.setBackgroundColor(toHolder.itemView.context.resources.getColor(R.color.invisible_menu_item_bg))
        }
    }

    override fun getItemCount(): Int {
        return menuList.size
    }
}
