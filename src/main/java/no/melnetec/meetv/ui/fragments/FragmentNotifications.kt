/*
 * Lists the user's saved reminders under header rows, with a dropdown for how long before an event
 * its reminder fires. onViewCreated binds the list and the spinner, then builds the list from
 * SharedPrefs. Picking a different time saves it and reschedules every reminder. Row clicks arrive
 * as EventClick on the event bus and go to startEventDetailsScreen. On a tablet that method marks
 * the row and posts a fragment change; on a phone it opens ActivityEventDetails, and an OK result
 * from that screen rebuilds the list. mClickedEvent and mLastClickPosition carry the marked row
 * from one click to the next.
 */
package no.melnetec.meetv.ui.fragments

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.melnetec.meetv.R
import no.melnetec.meetv.adapter.notification.NotificationAdapter
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.events.EventFragmentChange
import no.melnetec.meetv.events.notification.EventClick
import no.melnetec.meetv.reminders.ReminderManager
import no.melnetec.meetv.ui.ActivityEventDetails
import no.melnetec.meetv.utils.MeeTVMenu
import no.melnetec.meetv.utils.ReminderTime
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.widget.DropdownSpinner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentNotifications : FragmentData() {

    private var fragmentView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var notificationAdapter: NotificationAdapter? = null
    private var mClickedEvent: Event? = null
    private var mLastClickPosition: Int = 0
    private var dropdownIndicator: ImageView? = null
    private var spinner: DropdownSpinner? = null

    override fun updateData() {}

    override fun getTitle() = getString(MeeTVMenu.NOTIFICATIONS.titleId)

    override fun getScreenName() = "FragmentNotifications"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false).also {
            fragmentView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupNotificationList()
    }

    private fun bindViews() {
        mRecyclerView = fragmentView!!.findViewById(R.id.notificationRecyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        // The check keeps a single divider if this runs again on the same RecyclerView.
        if (mRecyclerView?.itemDecorationCount == 0) {
            mRecyclerView?.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }

        setupNotificationDropdown()
    }

    private fun setupNotificationDropdown() {
        // Each time the closed spinner row is drawn, its arrow view is stored in dropdownIndicator
        // and reset to 180 degrees. animateArrowRotation then turns the arrow of the most recently
        // drawn row.
        val adapter = object : ArrayAdapter<String>(requireActivity(),
                R.layout.dropdown_item_selected, R.id.text1, ReminderTime.strings.toList()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)

                dropdownIndicator = view.findViewById(R.id.dropdownIndicator)
                dropdownIndicator?.rotation = 180f

                return view
            }
        }

        // Rows in the opened list use dropdown_item, while the closed spinner uses
        // dropdown_item_selected.
        adapter.setDropDownViewResource(R.layout.dropdown_item)
        spinner = fragmentView?.findViewById(R.id.spinner)
        spinner?.adapter = adapter
        // The selected position is the ordinal of the saved ReminderTime. This relies on
        // ReminderTime.strings listing times in the same order as ReminderTime.values().
        spinner?.setSelection(getCurrentSelectedNotificationTimeId())
        setupSpinnerListeners()
    }

    private fun setupSpinnerListeners() {
        spinner?.setSpinnerEventsListener(object : DropdownSpinner.OnSpinnerEventsListener {
            override fun onSpinnerOpened() {
                // Opening and closing each turn the arrow by 180 degrees, so it flips one way and
                // back again.
                animateArrowRotation()
                spinner?.isSelected = true
            }

            override fun onSpinnerClosed() {
                animateArrowRotation()
                spinner?.isSelected = false
            }
        })

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(av: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner also reports its first selection, which equals the stored time. This
                // check makes that report do nothing, so reminders are rescheduled only on a real
                // change.
                if (getCurrentSelectedNotificationTimeId() != position) {
                    changeReminderNotificationTime(position)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    private fun animateArrowRotation() {
        dropdownIndicator?.apply {
            // The spinner is disabled while the arrow turns, so it can't be opened or closed
            // mid-rotation. It is enabled again when the animation ends or is cancelled.
            animate().rotationBy(180f).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    spinner!!.isEnabled = false
                }

                override fun onAnimationEnd(animator: Animator) {
                    spinner!!.isEnabled = true
                }

                override fun onAnimationCancel(animator: Animator) {
                    spinner!!.isEnabled = true
                }

                override fun onAnimationRepeat(animator: Animator) {}
            }).start()
        }
    }

    /**
     * Maps the stored reminder time back to its ReminderTime constant and returns that constant's
     * ordinal, which is the spinner position. The !! throws if the stored value matches no
     * constant.
     */
    fun getCurrentSelectedNotificationTimeId() =
            ReminderTime.getByInt(SharedPrefs.getInstance().reminderNotificationTime)!!.ordinal

    private fun changeReminderNotificationTime(position: Int) {
        // The spinner position indexes ReminderTime.values(), so position 2 picks the third
        // constant, and that constant's reminderTime value is saved.
        val selectedNotificationTime = ReminderTime.values()[position].reminderTime
        SharedPrefs.getInstance().reminderNotificationTime = selectedNotificationTime
        // Reminders already scheduled used the old offset, so all of them are rescheduled after
        // the new value is saved.
        ReminderManager.getInstance().rescheduleAllReminders()
        AnalyticsHelper.getInstance()?.trackNotificationTimeChange(selectedNotificationTime.toString())
    }

    private fun setupNotificationList() {
        // addHeaders puts header rows among the Event rows, so the list holds both kinds of item.
        val list = NotificationAdapter.addHeaders(SharedPrefs.getInstance().reminderList)
        notificationAdapter = NotificationAdapter(list).also {
            mRecyclerView?.adapter = it
        }
        notificationAdapter?.notifyDataSetChanged()

        // On a tablet with reminders, index 1 is taken as the first Event, with index 0 expected
        // to be a header. That event opens in the detail pane straight away.
        if (isTablet(fragmentView) && list.isNotEmpty()) {
            val event = list[1] as Event
            mClickedEvent = event
            startEventDetailsScreen(event, 1)
        } else {
            // -1 leaves no row marked, on a phone or when there are no reminders.
            notificationAdapter!!.clickedEventId = -1
        }
    }

    /**
     * Uses the same "event" key that the phone path puts in the intent extras.
     */
    private fun getArg(event: Event) = Bundle().apply { putSerializable("event", event) }

    private fun getEventFragmentChange(event: Event): EventFragmentChange {
        val fragment = FragmentEventDetails()
        fragment.arguments = getArg(event)
        return EventFragmentChange(fragment, null)
    }

    /**
     * Called through the event bus with the tapped row's event and its adapter position.
     */
    @Subscribe
    fun onEventClick(eventClick: EventClick) {
        startEventDetailsScreen(eventClick.event, eventClick.position)
    }

    private fun startEventDetailsScreen(event: Event?, position: Int) {
        if (isTablet(fragmentView)) {
            // The new row is marked by its event id before the old one is redrawn, so a row
            // clicked twice stays marked.
            notificationAdapter!!.setEventClicked(position, event!!.eventId)
            // mClickedEvent is null only before the first selection, when no earlier row is
            // marked.
            if (mClickedEvent != null) {
                notificationAdapter!!.removeEventClick(mLastClickPosition)
            }
            mLastClickPosition = position
            mClickedEvent = event
            // Posts an EventFragmentChange that carries a FragmentEventDetails with the event as
            // its argument.
            EventBus.getDefault().post(getEventFragmentChange(event))
        } else {
            val intent = Intent(activity, ActivityEventDetails::class.java)
            val extras = Bundle()
            extras.putSerializable("event", event)
            intent.putExtras(extras)
            // Request code 1000 is the one onActivityResult checks for.
            startActivityForResult(intent, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result rebuilds the list from SharedPrefs, so changes made on the detail
        // screen appear here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setupNotificationList()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.getInstance()?.logScreen(AnalyticsHelper.FirebaseScreen.NOTIFICATIONS, javaClass.simpleName)
    }
}
