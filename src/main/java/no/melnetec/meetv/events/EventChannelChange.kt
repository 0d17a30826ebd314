/*
 * Event object that passes one nullable Channel to whoever receives it.
 */
package no.melnetec.meetv.events

import no.melnetec.meetv.adapter.Channel

class EventChannelChange(channel: Channel?) {
    val channel: Channel? = channel
}
