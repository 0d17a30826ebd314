/*
 * Enumerates the reminder offsets a user can choose, each with a minute count and a display label.
 * The companion looks an entry up by its minutes and lists the display strings.
 */
package no.melnetec.meetv.utils

import java.util.Arrays

enum class ReminderTime(reminderTimeString: String, reminderTime: Int) {
    AT_START("At program start", 0),
    MINUTE_5("5 minutes", 5),
    MINUTE_10("10 minutes", 10),
    MINUTE_15("15 minutes", 15),
    HOUR_1("1 hour", 60);

    val reminderTimeString: String
    val reminderTime: Int

    /**
     * Examples: MINUTE_5 gives "5 minutes before start", and AT_START, which is 0 minutes, gives
     * "At program start" with no suffix.
     */
    val reminderString: String
        get() = if (reminderTime == 0) reminderTimeString else reminderTimeString + STRING_SUFFIX

    companion object {
        private const val STRING_SUFFIX = " before start"

        @JvmStatic
        fun getByInt(reminderTime: Int): ReminderTime? {
            return Arrays.stream(ReminderTime.values())
                .filter { it.reminderTime == reminderTime }
                .findFirst().orElse(null)
        }

        @JvmStatic
        val strings: List<String>
            get() {
                val list: MutableList<String> = ArrayList()
                for (reminderTime in values()) {
                    list.add(reminderTime.reminderString)
                }
                return list
            }
    }

    init {
        this.reminderTimeString = reminderTimeString
        this.reminderTime = reminderTime
    }
}
