package no.melnetec.meetv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import no.melnetec.meetv.R
import no.melnetec.meetv.databinding.BottomSheetItemBinding
import no.melnetec.meetv.databinding.BottomSheetNowDialogBinding
import no.melnetec.meetv.listeners.RecyclerClickSupport

/**
 * The Now screen with its day picked from a bottom sheet, opened by tapping the toolbar, instead
 * of from tabs. The day tabs of FragmentNowTabs stay hidden and the sheet selects them.
 */
class FragmentNowDropdown : FragmentNowTabs() {

    private var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super creates tabLayout and its day tabs; they are only hidden, since the sheet selects
        // them.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        tabLayout?.visibility = View.GONE
        return view
    }

    override fun onResume() {
        super.onResume()
        // Looked up on each resume because onPause cleared its listener; without an R.id.toolbar
        // view in the activity the sheet cannot be opened.
        toolbar = requireActivity().findViewById(R.id.toolbar)
        toolbar?.setOnClickListener { showDaySheet() }
    }

    override fun onPause() {
        super.onPause()
        // The toolbar is the activity's, so other screens must not open this sheet.
        toolbar?.setOnClickListener(null)
    }

    private fun showDaySheet() {
        // A new dialog and list on each tap, so the rows show tabTitleList as it is now.
        val dialog = BottomSheetDialog(requireContext())
        val binding = BottomSheetNowDialogBinding.inflate(layoutInflater)
        binding.tabRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.tabRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemBinding = BottomSheetItemBinding.inflate(layoutInflater, parent, false)
                return object : RecyclerView.ViewHolder(itemBinding.root) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemBinding = BottomSheetItemBinding.bind(holder.itemView)
                // Row positions are used as tab indexes, so tabTitleList must hold the tabs'
                // titles in tab order.
                itemBinding.day.text = tabTitleList[position].first
                itemBinding.date.text = tabTitleList[position].second
            }

            override fun getItemCount(): Int = tabTitleList.size
        }
        RecyclerClickSupport.addTo(binding.tabRecyclerView).setOnItemClickListener { _, position, _ ->
            // Selecting the hidden tab runs the same day change as the tabs screen.
            tabLayout?.getTabAt(position)?.select()
            dialog.dismiss()
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
