/*
 * Event with a nullable text ID and a caller code that receivers compare with SELECT (1) or SORT
 * (2).
 */
package no.melnetec.meetv.events.channel_management

class EventRemoveChannelID(val textID: String?, val caller: Int) {
  companion object {
    var SELECT = 1
    var SORT = 2
  }
}
