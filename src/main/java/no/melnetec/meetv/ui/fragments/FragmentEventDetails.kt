/*
 * Shows the details of one TV event (titles, episode numbers, times, images, categorization, cast
 * and live or rerun flags) and lets the user turn a reminder and a weekly repeat on or off, share
 * the event, search for related events or look it up on IMDb. onViewCreated takes the event from
 * the fragment arguments, either as a serialized Event or as an id fetched through ApiHelper. Both
 * paths end in updateFragment, which stores the event and then runs bindViews before
 * filViewWithEvent. The stored event and the isSeries flag are shared state: bindViews sets
 * isSeries, and the filling and reminder helpers read it, so binding has to come first. Reminder
 * state is read from SharedPrefs when the views are bound and is written through ReminderManager
 * when the toggles change.
 */
package no.melnetec.meetv.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Calendar
import java.util.Date
import java.util.Locale

import no.melnetec.meetv.R
import no.melnetec.meetv.ads.AdHolderView
import no.melnetec.meetv.ads.AdManager
import no.melnetec.meetv.analytics.AnalyticsHelper
import no.melnetec.meetv.api.ApiHelper
import no.melnetec.meetv.api.model.AdScreen
import no.melnetec.meetv.api.model.Cast
import no.melnetec.meetv.api.model.Categorization
import no.melnetec.meetv.api.model.Event
import no.melnetec.meetv.api.response.EventsResponse
import no.melnetec.meetv.reminders.ReminderManager
import no.melnetec.meetv.ui.ActivitySearch
import no.melnetec.meetv.utils.EventTimeUtils
import no.melnetec.meetv.utils.ReminderTime
import no.melnetec.meetv.utils.SharedPrefs
import no.melnetec.meetv.widget.ExpandableTextView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles clicks for its own share, related and IMDb buttons through onClick; the app bar offset
 * callback has an empty body.
 */
class FragmentEventDetails
    : FragmentData(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    // Null until updateFragment runs. checkIfHasReminder and the share action dereference it with
    // !!, so they must only be reached after an event has been bound.
    private var event: Event? = null
    // Set to true in bindViews when the episode has both a season and a number; nothing in this
    // class sets it back to false.
    private var isSeries: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_event_details, container, false)
    }

    override fun getScreenName(): String {
        return "FragmentEventDetails"
    }

    override fun getTitle(): String {
        return ""
    }

    // Has no body, so the screen's content comes only from the fragment arguments.
    override fun updateData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {

            // A serialized "event" takes precedence over "eventId"; -1 is the default that means
            // no id was passed.
            val mEventVal = arguments!!.getSerializable("event") as Event?
            val eventId = arguments!!.getInt("eventId", -1)
            if (mEventVal != null) {
                updateFragment(mEventVal)
            } else {
                // With neither argument the inflated layout stays in place but is made invisible.
                if (eventId != -1) {
                    getEvent(eventId)
                } else
                    view.visibility = View.INVISIBLE
            }

        } else {
            // With no arguments at all, only the tablet layout hides its coordinator layout; on
            // phones the empty layout stays shown.
            if (isTablet(view)) {
                hideView()
            }
        }
    }


    // Fetches the event asynchronously and shows the first entry of the returned list. An
    // unsuccessful response, a null body or an empty list leaves the view unchanged, with no
    // message.
    private fun getEvent(eventId: Int) {
        ApiHelper.getInstance().getEventForEventId(eventId, object : Callback<EventsResponse> {
            override fun onResponse(call: Call<EventsResponse>, response: Response<EventsResponse>) {
                // The callback can arrive after the fragment has lost its activity; updateFragment
                // needs both the activity and the view, so nothing is done then.
                activity?.let {
                    if (response.isSuccessful && response.body() != null) {
                        response.body()?.eventList?.let {
                            if (it.isNotEmpty()) {
                                updateFragment(it[0])
                            }
                        }
                    }
                }
            }

            // A failure is shown as an alert; the view stays without event data.
            override fun onFailure(call: Call<EventsResponse>, t: Throwable) {
                showAlert(t.localizedMessage)
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // On the id path the request may not have returned yet, so the channel name logged here
        // can be null.
        AnalyticsHelper.getInstance()
            ?.logScreen(
                AnalyticsHelper.FirebaseScreen.EVENT_DETAILS,
                javaClass.simpleName, event?.eventChannel?.name
            )

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

    }

    private fun hideView() {
        // Uses view!!, so this may only be called while the fragment's view exists.
        view!!.findViewById<View>(R.id.coordinatorLayout).visibility = View.GONE
    }


    private fun updateFragment(event: Event) {
        // The event is stored before binding because bindViews reads it for the series flag, the
        // IMDb button and the reminder state.
        this.event = event

        AnalyticsHelper.getInstance()?.pushProgramViewEvent(event.eventId.toString())

        bindViews()
        filViewWithEvent()
    }

    private fun bindViews() {
        // On phones the fragment's own toolbar becomes the activity's action bar with Up enabled;
        // the cast requires an AppCompatActivity host. Up is handled in onOptionsItemSelected.
        if (!isTablet()) {
            val activity = this.activity as AppCompatActivity
            activity.setSupportActionBar(view?.findViewById(R.id.toolbar))
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.setHomeButtonEnabled(true)

        }

        view?.findViewById<TextView>(R.id.shareButton)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.relatedButton)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.imdbButton)?.setOnClickListener(this)

        // Only the presence of both values counts, so season 0 with episode 0 still marks the
        // event as a series.
        if (event?.episode?.number != null && event?.episode?.season != null) {
            isSeries = true
        }

        setImdbButtonVisibleIfNeeded()
        // checkIfHasReminder also copies the stored weekly flag into the event, which
        // setReminderStateOnViewCreate then shows. The checkbox listener is attached only
        // afterwards, so restoring the saved state does not set the reminder again or log
        // analytics.
        setReminderStateOnViewCreate(checkIfHasReminder())

        view?.findViewById<CheckBox>(R.id.reminderCheckBox)?.setOnCheckedChangeListener { _, isChecked -> reminderCheckBoxOnCheckedChange(isChecked) }
        // This toggle is a TextView that keeps its on/off state in isSelected, flipped on each
        // click before the handler is told the new value.
        view?.findViewById<TextView>(R.id.repeatWeeklyCheckBox)?.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            repeatWeeklyCheckBoxOnCheckedChange(v.isSelected) }
        loadAdView()

    }

    private fun loadAdView() {
        // When ads are off the holder is hidden and nothing is requested. Otherwise a banner unit
        // is built for this screen and loaded with the ad configuration of the NOW screen.
        val adsEnabled = AdManager.isEnabled()
        if (!adsEnabled) {
            view!!.findViewById<AdHolderView>(R.id.adViewHolder).visibility = View.GONE
            return
        } else {
            view!!.findViewById<AdHolderView>(R.id.adViewHolder).visibility = View.VISIBLE
        }
        val adScreen = AdManager.getAdScreen(AdManager.Screen.NOW)
        val adUnit = AdScreen.AdUnit()
        adUnit.unitId = "/36021320/meetv/meetv_android_details"
        adUnit.unitType = listOf("Banner")
        val adView = AdManager.generateAdViewForScreen(requireContext(), adUnit)
        AdManager.loadAd(adView, adScreen)

        view!!.findViewById<AdHolderView>(R.id.adViewHolder).setAd(adView)

    }

    private fun setCastView(cast: List<Cast>?) {
        if (cast.isNullOrEmpty()) {
            view?.findViewById<LinearLayout>(R.id.castHolder)?.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.castHolder)?.visibility = View.VISIBLE

            var castText = ""
            // mapIndexed only serves as an indexed loop and its result is dropped. Each entry
            // becomes "name (position)", joined by ", " and ended with ".", e.g. two members give
            // "A (director), B (actor).".
            cast.mapIndexed { index, castMember ->
                castText += castMember.name + " (" + castMember.position + ")" + if (index == cast.size - 1) "." else ", "
            }
            view?.findViewById<TextView>(R.id.castListView)?.text = castText
        }
    }

    private fun setCategorizationView(categorization: Categorization?) {
        // A null categorization also yields a null kind, which counts as blank, so the !! below is
        // reached only with both present.
        if (categorization?.kind.isNullOrBlank()) {
            view?.findViewById<TextView>(R.id.eventCategorization)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.eventCategorization)?.visibility = View.VISIBLE
            var categorizationText = categorization!!.kind!!
            if (!categorization.genre.isNullOrEmpty()) {
                categorizationText += " • ${categorization.genre}"
            }
            // The subgenre is added only when it differs from the genre: kind "Film", genre
            // "Drama", subgenre "Drama" gives "Film • Drama".
            if (!categorization.subgenre.isNullOrEmpty() && categorization.genre != categorization.subgenre) {
                categorizationText += " • ${categorization.subgenre}"
            }
            view?.findViewById<TextView>(R.id.eventCategorization)?.text = categorizationText
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        if (id == android.R.id.home) {
            // Up acts like Back, and the item is still passed on to the superclass afterwards.
            requireActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }


    // Sets the checkbox before its listener is attached, so only the label and the weekly toggle
    // change here.
    private fun setReminderStateOnViewCreate(hasReminder: Boolean) {
        view!!.findViewById<CheckBox>(R.id.reminderCheckBox).isChecked = hasReminder
        if (hasReminder) {
            view!!.findViewById<CheckBox>(R.id.reminderCheckBox).text = getString(R.string.reminder_on)
            setWeaklyReminderVisible()
        } else {
            view!!.findViewById<CheckBox>(R.id.reminderCheckBox).text = getString(R.string.reminder_me)
            setWeaklyReminderGone()
        }
    }

    private fun setImdbButtonVisibleIfNeeded() {
        val genreId = event?.genreMajorId
        // The IMDb button is only ever shown, never hidden, and only for movies and series.
        if (genreId == Event.MOVIES || genreId == Event.SERIES) {
            view?.findViewById<TextView>(R.id.imdbButton)?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The ids compared here come from a different R class than the ones used when the
            // listeners were attached.
            com.appsforenbedreverden.tvguide.R.id.shareButton -> shareButtonOnClick()
            com.appsforenbedreverden.tvguide.R.id.relatedButton -> relatedButtonOnClick()
            com.appsforenbedreverden.tvguide.R.id.imdbButton -> imdbButtonOnClick()
        }
    }

    private fun reminderCheckBoxOnCheckedChange(isClicked: Boolean) {
        // getString and the dialogs need an attached activity, so a change that arrives without
        // one is ignored.
        if (this.activity == null) {
            return
        }
        if (isClicked) {
            view!!.findViewById<CheckBox>(R.id.reminderCheckBox).text = getString(R.string.reminder_on)
            // If the event is past, running or starting soon, a dialog opens whose OK unchecks the
            // box. That change re-enters this method with false, which removes the reminder, hides
            // the weekly toggle and logs "off" after this "on".
            checkEventTimeAndSetReminder()
            setWeaklyReminderVisible()
            AnalyticsHelper.getInstance()?.trackReminder("on")
        } else {
            view!!.findViewById<CheckBox>(R.id.reminderCheckBox).text = getString(R.string.reminder_me)
            ReminderManager.getInstance().removeReminderForEvent(event)
            setWeaklyReminderGone()
            AnalyticsHelper.getInstance()?.trackReminder("off")
        }
    }

    private fun repeatWeeklyCheckBoxOnCheckedChange(isClicked: Boolean) {
        if (this.activity == null) {
            return
        }
        // The flag is written to the event first because setEventRepeatWeekly receives the event
        // and reads it from there.
        event?.hasWeaklyReminder = isClicked
        ReminderManager.getInstance().setEventRepeatWeekly(event)

        if (isClicked)
            AnalyticsHelper.getInstance()?.trackReminderWeekly("on")
        else
            AnalyticsHelper.getInstance()?.trackReminderWeekly("off")
    }

    private fun shareButtonOnClick() {
        // track share
        AnalyticsHelper.getInstance()?.trackShare()

        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // getEventTime returns the date and the time range joined by ";", and the share text
        // carries that string unchanged.
        val shareBody = getString(R.string.share_text,
            event?.title,
            event?.eventChannel?.name,
            getEventTime(event!!.startEpoch, event!!.finishEpoch),
            "https://www.facebook.com/MeeTV.no")
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share via"))
    }

    private fun relatedButtonOnClick() {
        // track related events
        AnalyticsHelper.getInstance()?.trackRelatedEvents()

        // Opens the search screen with the event title in the "text" extra, so the search starts
        // with that title.
        val i = Intent(requireActivity(), ActivitySearch::class.java)

        i.putExtra("text", event?.title)
        startActivity(i)

        AnalyticsHelper.getInstance()?.pushShowAdditionProgramsEvent(event?.eventId.toString())

    }

    private fun imdbButtonOnClick() {
        // track imdb links
        AnalyticsHelper.getInstance()?.trackIMDB()

        // If the IMDb app is installed its own URI scheme opens the search; otherwise a browser
        // search is opened with the title in the query.
        val launchIntent = requireActivity().packageManager.getLaunchIntentForPackage("com.imdb.mobile")
        if (launchIntent != null) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_VIEW
            sendIntent.data = Uri.parse("imdb:///find?q=" + event?.title)
            startActivity(sendIntent)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.imdb.com/find?ref_=nv_sr_fn&q=" + event?.title + "&s=all")))
        }

    }

    // Scans the stored reminders for the first entry with this event's id, copies its weekly flag
    // into the event and returns its reminder flag. If no entry matches, the result is false and
    // the event is left unchanged.
    private fun checkIfHasReminder(): Boolean {
        val reminders = SharedPrefs.instance.reminderList
        for (r in reminders) {
            if (r.eventId == event!!.eventId) {

                event!!.hasWeaklyReminder = r.hasWeaklyReminder

                return r.hasReminder
            }
        }

        return false
    }

    // method decides what to do when reminder is turned on. if event is in past or in progress display dialog accordingly
    private fun checkEventTimeAndSetReminder() {
        // Past is checked before in progress and in progress before starting soon, so each event
        // meets only one dialog. Only an event outside all three gets a reminder, with a toast
        // that names the configured lead time.
        if (EventTimeUtils.isEventInPast(event)) {
            showEventInPastDialog()
        } else if (EventTimeUtils.isEventInProgress(event)) {
            showEventInProgressDialog()
        } else if (EventTimeUtils.isEventStartingSoon(event)) {
            showEventStartingSoonDialog()
        } else {
            Toast.makeText(activity, getString(R.string.reminder_set_toast, getTimeString()), Toast.LENGTH_SHORT).show()
            ReminderManager.getInstance().setReminderForEvent(event, false)
        }
    }

    private fun getTimeString(): String {
        val reminder = ReminderTime.getByInt(SharedPrefs.instance.reminderNotificationTime)
        // The stored preference must map to a known ReminderTime, or the !! throws.
        return reminder!!.reminderString
    }

    private fun showEventStartingSoonDialog() {
        createReminderDialog(getString(R.string.show_about_to_start_alert))
    }

    private fun showEventInProgressDialog() {
        createReminderDialog(getString(R.string.show_running_alert))
    }

    private fun showEventInPastDialog() {
        createReminderDialog(getString(R.string.show_finished_alert))
    }

    private fun createReminderDialog(message: String) {
        // Only OK is handled. Unchecking the box there removes any reminder through the checkbox
        // listener.
        val builder = MaterialAlertDialogBuilder(requireActivity(),R.style.DialogStyle)
        builder.setTitle(getString(R.string.reminder_title))
                .setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    view!!.findViewById<CheckBox>(R.id.reminderCheckBox).isChecked = false
                }.show()
    }

    // Reads epoch as seconds: an epoch of 1 becomes a Date of 1000 milliseconds.
    fun getTime(epoch: Long): Calendar {
        val date = Date(epoch * 1000)
        val cal = Calendar.getInstance()
        cal.time = date
        return cal
    }

    private fun setWeaklyReminderGone() {
        // INVISIBLE keeps the toggle's space in the layout. The weekly flag is cleared only on the
        // in-memory event; nothing is saved here.
        view?.findViewById<TextView>(R.id.repeatWeeklyCheckBox)?.visibility = View.INVISIBLE
        event?.hasWeaklyReminder = false
    }

    private fun setWeaklyReminderVisible() {

        // The toggle is shown only for series, but its selected state is always synced with the
        // event's weekly flag.
        if (isSeries) {
            view!!.findViewById<TextView>(R.id.repeatWeeklyCheckBox).visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.repeatWeeklyCheckBox).isSelected = event?.hasWeaklyReminder ?: false
    }


    private fun setAppBarOffset(offsetPx: Int) {
        // Scrolls the app bar from code by feeding offsetPx to its behavior as a nested
        // pre-scroll; nothing happens if the app bar has no behavior.
        val params = view!!.findViewById<View>(R.id.appBar).layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior?
        behavior?.onNestedPreScroll(view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), view!!.findViewById<AppBarLayout>(R.id.appBar), view!!.findViewById(R.id.eventScrollableContentHolder), 0, offsetPx, intArrayOf(0, 0),0)
    }


    private fun setAppBarHeight(imageVisable: Boolean) {
        // With an image, the app bar is set to the collapse image height and its title to a single
        // space. In both branches the expand or collapse is posted 300 ms later on the image view,
        // and the view is looked up again when it runs.
        if (imageVisable) {

            // give the app bar the height of the image
            val imageHeight = this.resources.getDimension(R.dimen.collapse_image_height).toInt()
            val lp = CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                imageHeight
            )
            view!!.findViewById<AppBarLayout>(R.id.appBar).layoutParams = lp
            view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title = " "

            view?.findViewById<ImageView>(R.id.eventImage)?.postDelayed({ view?.findViewById<AppBarLayout>(R.id.appBar)?.setExpanded(true) }, 300)
        } else {
            view?.findViewById<ImageView>(R.id.eventImage)?.postDelayed({ view?.findViewById<AppBarLayout>(R.id.appBar)?.setExpanded(false) }, 300)
        }

    }

    private fun filViewWithEvent() {
        // Only an URL exactly equal to "" counts as missing; a null URL is also unequal to "" and
        // takes the image path.
        val hasImage = event?.imageURL != ""

        if (!isTablet()) {
            setAppBarHeight(hasImage)
        }

        val eventTitle = event?.title
        var eventEpisodeTitle = event?.episode?.title


        // Set program title

        if (!eventEpisodeTitle.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.eventEpisodeTitle)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.eventEpisodeTitle)?.text = eventEpisodeTitle
        } else {
            view?.findViewById<TextView>(R.id.eventEpisodeTitle)?.visibility = View.GONE
        }

        view?.findViewById<TextView>(R.id.eventTitle)?.let {
            it.text = eventTitle
        }

        // If this is a series, add season/episode info
        // Also add the description
        if (isSeries) {
            val episode = event?.episode

            if (episode != null) {
                val season = episode.season
                val episodeNumber = episode.number
                // The season line and the episode line each show the episode row on their own, so
                // a season of 0 hides only the season text.
                if (season != null && season != 0) {
                    view?.findViewById<LinearLayout>(R.id.eventEpisodeView)?.visibility = View.VISIBLE

                    view?.findViewById<TextView>(R.id.eventSeason)?.let {
                        it.text = "Season $season"
                    }
                }



                if (episodeNumber != null && episodeNumber != 0) {
                    view?.findViewById<LinearLayout>(R.id.eventEpisodeView)?.visibility = View.VISIBLE
                    val v = view?.findViewById<TextView>(R.id.eventEpisode)
                    val lastEpisodeNumber = episode.lastEpisodeNumber
                    // Number 3 with last 10 gives "Episode 3/10"; a last of null or 0 gives
                    // "Episode 3".
                    if (lastEpisodeNumber != null && lastEpisodeNumber != 0) {
                        v?.text = "Episode $episodeNumber/$lastEpisodeNumber"
                    } else {
                        v?.text = "Episode $episodeNumber"
                    }
                }

                if (episode.season != null && episode.number != null) {
                    view?.findViewById<ImageView>(R.id.seasonDivider)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.seasonDivider)?.visibility = View.GONE
                }
            }

            val episodeDescription = event?.episode?.description
            // The episode description fills the same view as the event description below, so a
            // non-empty event description replaces it.
            if (episodeDescription != "") {
                view?.findViewById<ExpandableTextView>(R.id.eventDescriptionView)?.visibility = View.VISIBLE
                view?.findViewById<ExpandableTextView>(R.id.eventDescriptionView)?.text = event?.episode?.description
                view!!.findViewById<ExpandableTextView>(R.id.eventDescriptionView).setResizable(true)
            }
        }

        // if image url exists at all try to load image
        if (hasImage) {
            Glide.with(this)
                .load(event?.imageURL)
                .into(requireView().findViewById<ImageView>(R.id.eventImage))
        } else {
            view?.findViewById<ImageView>(R.id.eventImage)?.visibility = View.GONE
        }

        // The dark theme gives the channel logo padding and a background drawable before it is
        // loaded.
        if (SharedPrefs.instance.appTheme == AppCompatDelegate.MODE_NIGHT_YES) {
            val channelImage = view!!.findViewById<ImageView>(R.id.channelImage)
            val imgPadding = channelImage.context.resources.getDimension(R.dimen.spacing_normal).toInt()
            view?.findViewById<ImageView>(R.id.channelImage)?.setPadding(imgPadding, imgPadding, imgPadding, imgPadding)
            view?.findViewById<ImageView>(R.id.channelImage)?.background = channelImage.context?.resources?.getDrawable(R.drawable.channel_image_background)
        }
        Glide.with(this)
            .load(event?.channelImageUrl)
            .into(requireView().findViewById<ImageView>(R.id.channelImage))

        // Splits the "date;times" string from getEventTime into the date text and the time range
        // text.
        val eventTimes = getEventTime(event?.startEpoch, event?.finishEpoch)
        val eventTimeList = eventTimes.split(";")

        view?.findViewById<TextView>(R.id.eventDateView)?.let {
            it.text = eventTimeList[0]
        }
        view?.findViewById<TextView>(R.id.eventTimeView)?.let {
            it.text = eventTimeList[1]
        }

        if (event?.description != "") {
            view?.findViewById<ExpandableTextView>(R.id.eventDescriptionView)?.visibility = View.VISIBLE
            view?.findViewById<ExpandableTextView>(R.id.eventDescriptionView)?.text = event?.description
            view!!.findViewById<ExpandableTextView>(R.id.eventDescriptionView).setResizable(true)
        }

        setCategorizationView(event?.categorization)

        if (event?.live == true) {
            view?.findViewById<TextView>(R.id.eventLiveView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.eventLiveView)?.visibility = View.GONE
        }

        // A rerun hides the live label, so an event flagged both live and rerun shows only the
        // rerun label.
        if (event?.rerun == true) {
            view?.findViewById<TextView>(R.id.eventLiveView)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.eventRerunView)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.eventRerunView)?.visibility = View.GONE
        }

        setCastView(event?.cast)

    }


    // Both epochs are used directly as milliseconds. The result is the weekday, day of month,
    // short month name and year of the start, then ";", then the start and end times as HH:mm,
    // e.g. "...;20:05 - 21:00", all in the default locale and time zone. If either epoch is null
    // the result is "".
    private fun getEventTime(startEpoch: Long?, finishEpoch: Long?): String {
        if (startEpoch != null && finishEpoch != null) {
            val startDate = Date(startEpoch)
            val endDate = Date(finishEpoch)

            val startTime = Calendar.getInstance()
            val endTime = Calendar.getInstance()
            startTime.time = startDate
            endTime.time = endDate

            val formatStartTime = String.format(Locale.getDefault(), "%02d:%02d", startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE))
            val formatEndTime = String.format(Locale.getDefault(), "%02d:%02d", endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE))
            val dayOfWeek = startTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
            val monthName = startTime.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())


            return "$dayOfWeek, ${startTime.get(Calendar.DAY_OF_MONTH)} $monthName ${startTime.get(Calendar.YEAR)};$formatStartTime - $formatEndTime"
        }

        return ""
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
