/*
 * Header row showing one character as a group divider; it has no image or text id, so both return
 * null.
 */
package no.melnetec.meetv.adapter.channel_management

class ChannelHeaderItem(c: Char) : ChannelManagementListItem() {
    private val name: String = c.toString()
    override val type: Int = ChannelManagementListItem.TYPE_CHANNEL_HEADER

    override fun getTitle(): String = name
    override fun getImageUrl(): String? = null
    override fun getTextId(): String? = null
}
