/*
 * Returns the pixel width of the activity's default display, read into a Point by Display.getSize.
 */
package no.melnetec.meetv.extensions

import android.app.Activity
import android.graphics.Point
import android.view.Display

fun Activity.getScreenWidth(): Int {
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    return size.x
}
