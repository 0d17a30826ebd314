/*
 * Base for list rows, adding a type code that selects the header or channel layout.
 */
package no.melnetec.meetv.adapter.channel_management

import no.melnetec.meetv.api.model.iChannel

abstract class ChannelManagementListItem : iChannel {
    abstract val type: Int

    companion object {
        const val TYPE_CHANNEL_HEADER = 1
        const val TYPE_CHANNEL = 2
    }
}
