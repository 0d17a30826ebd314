/*
 * Marker event without data; its class alone carries the signal.
 */
package no.melnetec.meetv.events.channel_management

class EventSortChannels
