/*
 * Event carrying one nullable channel text ID to its receiver.
 */
package no.melnetec.meetv.events.channel_management

class EventAddChannelID(val textID: String?)
