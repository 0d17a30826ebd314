/*
 * Event wrapping a non-null Package; the backticks are needed because package is a Kotlin keyword.
 */
package no.melnetec.meetv.events.channel_management

import no.melnetec.meetv.api.model.Package

class EventSelectPackage(val `package`: Package)
