/*
 * Event carrying a single integer package ID to its receivers.
 */
package no.melnetec.meetv.events.channel_management

class EventUpdatePackageId(val packageId: Int)
