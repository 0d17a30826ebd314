package no.melnetec.meetv.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kotlin.jvm.JvmStatic

import no.melnetec.meetv.BuildConfig
import no.melnetec.meetv.R

/**
 * The settings actions that hand over to another app: feedback mail, sharing and the store page.
 */
object Misc {
    /**
     * The same page as the market: link below, over https, so any browser can open it.
     */
    private const val STORE_URL = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID

    @JvmStatic
    fun sendFeedback(activity: Activity) {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + BuildConfig.SUPPORT_EMAIL))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No mail app is installed; there is nothing to hand the mail to.
        }
    }

    @JvmStatic
    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL)
        // The chooser is a system screen, so this start needs no catch.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Opens the store app's page, or the web page when no store app is installed.
     */
    @JvmStatic
    fun openInPlayStore(activity: Activity) {
        try {
            // The market: scheme needs a store app; without one, startActivity throws and the web
            // page is tried.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)))
        }
    }
}
