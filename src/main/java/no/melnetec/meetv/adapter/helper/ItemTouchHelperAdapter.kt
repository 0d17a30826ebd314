/*
 * Contract by which drag-and-drop code asks a list adapter to reorder its items.
 */
package no.melnetec.meetv.adapter.helper

import androidx.recyclerview.widget.RecyclerView

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onHolderMove(fromHolder: RecyclerView.ViewHolder, toHolder: RecyclerView.ViewHolder)

}
