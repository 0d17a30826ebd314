/*
 * Shows package sets as header rows and packages as radio-selectable rows from one flat list,
 * picking each row's layout from the item's type. The row initially checked is the one whose id
 * matches selectedPackageId, and binding that row remembers its radio button. The first tap on a
 * package row unchecks the remembered button, posts an EventSelectPackage on the default EventBus
 * and checks the tapped row.
 */
package no.melnetec.meetv.adapter.packages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.api.model.Package
import no.melnetec.meetv.events.channel_management.EventSelectPackage

import org.greenrobot.eventbus.EventBus

class PackageAdapter(
    mItems: List<PackageListItem>,
    selectedPackageId: Int
) : RecyclerView.Adapter<PackageViewHolder>() {

    private val mItems: List<PackageListItem>

    /**
     * Stays 1 when no id matches; with ids [5, 7, 9] and selectedPackageId 9 it becomes 2.
     */
    private var lastSelectedPosition: Int = 1
    /**
     * Set by the first row tap and never cleared here, so each adapter instance posts at most one
     * selection event.
     */
    private var packageSelected = false
    private var lastSelectedView: RadioButton? = null

    init {
        this.mItems = mItems
        for (item in mItems) {
            // When several items share the id, the last match found wins.
            if (item.id == selectedPackageId) {
                lastSelectedPosition = mItems.lastIndexOf(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return mItems[position].type
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val view: View
        val viewHolder: PackageViewHolder
        when (viewType) {
            PackageListItem.TYPE_PACKAGE_SET -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_view_package_set, parent, false)
                viewHolder = PackageViewHolder(view)
            }
            PackageListItem.TYPE_PACKAGE -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_view_package, parent, false)
                viewHolder = PackageViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.setTitle(mItems[position].title)
        if (getItemViewType(position) == PackageListItem.TYPE_PACKAGE) {
            if (holder.packageRadioButton != null) {
                // Both branches set isChecked because a recycled holder may still show another
                // row's check state.
                if (lastSelectedPosition == position) {
                    holder.packageRadioButton.isChecked = true
                    lastSelectedView = holder.packageRadioButton
                } else {
                    holder.packageRadioButton.isChecked = false
                }
                // The lambda captures this bind's position, which it uses to look up the tapped
                // item.
                holder.itemView.setOnClickListener { view ->
                    if (!packageSelected) {
                        lastSelectedView?.isChecked = false
                        packageSelected = true
                        // Rows of TYPE_PACKAGE must be Package instances, or this cast throws.
                        EventBus.getDefault().post(EventSelectPackage(mItems[position] as Package))
                        holder.packageRadioButton.isChecked = true
                    }
                }
            }
        }
    }
}
