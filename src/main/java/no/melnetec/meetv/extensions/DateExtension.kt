/*
 * Formats Calendars as text and shifts Dates by the device zone's offset to move between local and
 * UTC wall-clock time.
 */
package no.melnetec.meetv.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The format uses ASCII digits and the device's default time zone, not the calendar's own zone.
 */
fun Calendar.getDateFormat(format: String) = SimpleDateFormat(format, Locale.US).format(this.time)!!
fun Calendar.getDateString() = getDateFormat(DEFAULT_DATE_FORMAT)
fun Calendar.getMinDateString() = getDateFormat(MINIFY_DATE_FORMAT)
fun getNowDateString(): String {
    val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    return calendar.getMinDateString()
}
/**
 * Shifts the instant back by the local offset, then formats it in the local zone, so the text
 * shows UTC wall-clock time. For example, at UTC+2, 14:00 local prints as 12:00.
 */
fun Calendar.getDateStringUtc(): String {
    val date = time.dateToUTC()
    return Calendar.getInstance().apply { time = date }.getDateString()
}

const val DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
/**
 * The seconds field is always written as 00, which drops seconds and keeps minute precision.
 */
const val MINIFY_DATE_FORMAT = "yyyy-MM-dd HH:mm:00"

fun Date.dateToUTC(): Date {
    // getOffset includes daylight saving for that instant; dateFromUTC adds the same offset
    // instead of subtracting it.
    return Date(this.time - (Calendar.getInstance().timeZone.getOffset(this.time)))
}

fun Date.dateFromUTC(): Date {
    return Date(this.time + (Calendar.getInstance().timeZone.getOffset(this.time)))
}
