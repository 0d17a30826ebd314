/*
 * Binds one menu entry's title and icon resources and exposes the drag handle to the adapter.
 * While a row is dragged it is raised and slightly faded, and both effects are undone when the
 * drag ends.
 */
package no.melnetec.meetv.adapter

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.helper.ItemTouchHelperViewHolder
import no.melnetec.meetv.utils.MeeTVMenu

class MeeTVMenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {

    private val textView: TextView = view.findViewById(R.id.menu_item_title)
    private val imageView: ImageView = view.findViewById(R.id.menu_item_drawable)
    val handleView: View = view.findViewById(R.id.menu_item_handle)

    fun setMenuItem(tabItem: MeeTVMenu) {
        textView.setText(tabItem.titleId)
        imageView.setImageResource(tabItem.drawableId)
    }

    override fun onItemSelected() {
        // translationZ exists only from Lollipop on, so older devices get no drag feedback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.animate()
                .translationZ(3f)
                .alpha(0.9f)
                .start()
        }
    }

    override fun onItemClear() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.animate()
                .translationZ(0f)
                .alpha(1f)
                .start()
        }
    }
}
