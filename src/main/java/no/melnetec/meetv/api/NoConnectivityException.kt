/*
 * IOException whose message is the localized no-connection text, read once from resources at
 * construction.
 */
package no.melnetec.meetv.api

import android.content.Context

import java.io.IOException

import no.melnetec.meetv.R

class NoConnectivityException(context: Context) : IOException() {

    override val message: String = context.getString(R.string.internet_connection_alert_message)

    override fun getLocalizedMessage(): String {
        return message
    }
}
