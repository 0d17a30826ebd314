package no.melnetec.meetv.adapter.notification

/**
 * Base type for notification rows; type selects the header or event layout.
 */
abstract class NotificationListItem {

    abstract val title: String

    abstract val imageUrl: String?

    abstract val type: Int

    companion object {

        const val TYPE_EVENT = 1

        const val TYPE_HEADER = 2
    }
}
