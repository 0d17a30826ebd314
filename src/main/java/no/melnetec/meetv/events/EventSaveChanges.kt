/*
 * Event with no data, so subscribers act on its class alone.
 */
package no.melnetec.meetv.events

class EventSaveChanges
