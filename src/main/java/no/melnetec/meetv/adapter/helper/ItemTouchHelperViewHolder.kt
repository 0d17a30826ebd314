/*
 * Callbacks a row holder implements for drag selection and release.
 */
package no.melnetec.meetv.adapter.helper

interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
