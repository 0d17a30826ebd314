/*
 * Lets the user reorder the navigation menu by dragging rows. The adapter is built from the menu
 * list in SharedPrefs and shown in a vertical RecyclerView with dividers. An ItemTouchHelper using
 * a callback built on the adapter handles the drags, and onStartDrag starts one for a given row.
 * saveChanges writes the adapter's current menuList back to SharedPrefs.
 */
package no.melnetec.meetv.ui

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.MeeTVMenuAdapter
import no.melnetec.meetv.adapter.helper.OnStartDragListener
import no.melnetec.meetv.adapter.helper.SimpleItemTouchHelperCallback
import no.melnetec.meetv.utils.SharedPrefs

class ActivityNavigationSort : ActivitySaveChanges(), OnStartDragListener {

    private var meeTVMenuAdapter: MeeTVMenuAdapter? = null
    private var mItemTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_navigation_sort)

        this.meeTVMenuAdapter = MeeTVMenuAdapter(this@ActivityNavigationSort, SharedPrefs.getInstance().menuList)
        val recyclerView = findViewById<RecyclerView>(R.id.navigationSortRecyclerView)
        recyclerView.setBackgroundColor(resources.getColor(R.color.invisible_menu_item_bg))
        recyclerView.adapter = this.meeTVMenuAdapter
        recyclerView.layoutManager = LinearLayoutManager(this@ActivityNavigationSort)
        // The divider is only added when the list has no decoration yet, so the view never gets a
        // second divider.
        if (recyclerView.itemDecorationCount == 0) {
            val itemDecor = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            recyclerView.addItemDecoration(itemDecor)
        }
        val callback = SimpleItemTouchHelperCallback(meeTVMenuAdapter!!)
        mItemTouchHelper = ItemTouchHelper(callback)
        // Drag handling starts only after the helper is attached to this RecyclerView.
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)


        title = getString(R.string.title_edit_navigation)
    }

    override fun getToolbar(): Toolbar {
        return findViewById(com.appsforenbedreverden.tvguide.R.id.toolbar)
    }

    override fun saveChanges() {
        // The list is taken from the adapter, so the stored order is the order left after the
        // user's drags.
        SharedPrefs.getInstance().storeMenuList(meeTVMenuAdapter!!.menuList)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Hands the row to the ItemTouchHelper to begin a drag; the holder must not be null.
        mItemTouchHelper!!.startDrag(viewHolder!!)
    }

    companion object {

        @JvmField
        var REQUEST_CODE = 1001
    }
}
