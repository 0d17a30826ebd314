package no.melnetec.meetv.adapter.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the adapter start a drag from the row handle.
 */
interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
