/*
 * Holds one package-list row and writes its title; package rows also expose a radio button that
 * the adapter checks and unchecks. A layout without packageTitle makes construction throw, because
 * the field is non-null.
 */
package no.melnetec.meetv.adapter.packages

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R

class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val packageTitle: TextView = itemView.findViewById(R.id.packageTitle)

    // Absent in the package set layout
    val packageRadioButton: RadioButton? = itemView.findViewById(R.id.packageRadio)

    fun setTitle(title: String?) {
        packageTitle.text = title
    }
}
