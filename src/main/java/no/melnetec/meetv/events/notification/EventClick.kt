package no.melnetec.meetv.events.notification

import no.melnetec.meetv.api.model.Event

/**
 * A tap on a reminder row: the event and its adapter position.
 */
class EventClick(val event: Event, val position: Int)
