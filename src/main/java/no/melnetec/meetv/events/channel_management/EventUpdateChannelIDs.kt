/*
 * Event passing a mutable list of channel ID strings; no copy is made here.
 */
package no.melnetec.meetv.events.channel_management

class EventUpdateChannelIDs( val list: MutableList<String>)
