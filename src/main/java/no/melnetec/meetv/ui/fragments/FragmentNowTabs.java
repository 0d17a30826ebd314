/*
 * Shows the user's TV channels with what airs on them over an eight-day window, one tab per day,
 * with a seek bar that shifts the shown time in half-hour steps. updateData asks ChannelHelper for
 * the user's channel ids, getChannelsWithEvents splits them into chunks of five and sends one API
 * request per chunk, and a Synchronizer gathers the replies into tempList before processTempData
 * and updateChannelList fill the adapter. Tab selection, seek-bar callbacks and the snackbar's
 * action all feed the adapter's day and starting time. On tablets a tapped channel's details open
 * as a FragmentChannelDetails posted on the EventBus; on phones ActivityChannelDetails is started.
 */
package no.melnetec.meetv.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import no.melnetec.meetv.R;
import no.melnetec.meetv.adapter.Channel;
import no.melnetec.meetv.adapter.NowAdapter;
import no.melnetec.meetv.ads.AdsAdapter;
import no.melnetec.meetv.analytics.AnalyticsHelper;
import no.melnetec.meetv.api.ApiHelper;
import no.melnetec.meetv.api.response.ChannelsResponse;
import no.melnetec.meetv.events.EventChannelChange;
import no.melnetec.meetv.events.EventFragmentChange;
import no.melnetec.meetv.extensions.DateExtensionKt;
import no.melnetec.meetv.helpers.ChannelHelper;
import no.melnetec.meetv.listeners.RecyclerClickSupport;
import no.melnetec.meetv.listeners.SeekBarUpdateListener;
import no.melnetec.meetv.ui.ActivityChannelDetails;
import no.melnetec.meetv.ui.ActivityChannelManagement;
import no.melnetec.meetv.ui.ActivityMain;
import no.melnetec.meetv.ui.ActivitySearch;
import no.melnetec.meetv.utils.EventTimeUtils;
import no.melnetec.meetv.utils.NetworkUtil;
import no.melnetec.meetv.utils.SnackbarHelper;
import no.melnetec.meetv.utils.Synchronizer;
import no.melnetec.meetv.utils.Utils;
import no.melnetec.meetv.widget.ResetableSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNowTabs extends FragmentData implements SeekBarUpdateListener, TabLayout.BaseOnTabSelectedListener{

    private View                rootView;
    TabLayout                   tabLayout;
    private RecyclerView        nowRecyclerView;
    /**
     * Built once when the class loads, so the days are counted from that day; each pair holds the
     * tab label (first) and the screen title (second).
     */
    static ArrayList<Pair<String, String>> tabTitleList;
    private Snackbar        snackBar;

    private NowAdapter          nowAdapter;
    private int                 tabPosition = 0;
    private ResetableSeekBar    seekBar;

    public List<Channel>   mChannels;
    /**
     * Adapter position of the highlighted row, counted with ad rows included, not an index into
     * mChannels.
     */
    private int             mLastClickPosition;
    public Channel         mClickedChannel;
    /**
     * False while the list shows a time other than now; onResume uses it to bring the snackbar
     * back.
     */
    private boolean         showingCurrent = true;

    private Synchronizer eventSync;
    /**
     * Channels from the chunk replies keyed by text id; it stays unordered until processTempData
     * reorders it by channelIdList.
     */
    public Map<String, Channel> tempList;
    public List<String> channelIdList;

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable;

    private static final int MAX_DAYS = 8;

    static {
        Calendar c = Calendar.getInstance();
        tabTitleList = new ArrayList<>();
        tabTitleList.add(new Pair<>(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH).toUpperCase(), "Today"));
        c.add(Calendar.DAY_OF_MONTH, 1);
        for(int i = 1; i < MAX_DAYS; i++){
            tabTitleList.add(new Pair<>(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH).toUpperCase(),EventTimeUtils.getHomeTitleString(c)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected String getTitle() {
        return tabTitleList.get(tabPosition).second;
    }

    @Override
    public String getScreenName() {
        return "FragmentNow";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar();
        setHasOptionsMenu(true);
        // rootView is kept across view recreations, so the same layout and RecyclerView are reused
        // and setupChannelList guards against adding a second divider.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_now, container, false);
        }

        // On tablets the seek bar and tabs are in this fragment's own layout; on phones they
        // belong to ActivityMain and the seek bar's top margin is zeroed.
        if(isTablet(rootView)){
            seekBar = rootView.findViewById(R.id.resetableSeekBar);
        }else{
            seekBar = getActivity().findViewById(R.id.resetableSeekBar);
            ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).topMargin = 0;
        }
        seekBar.setSeekBarUpdateListener(this);

        if (isTablet(rootView)) {
            tabLayout = rootView.findViewById(R.id.tabletTab);
        } else if (getActivity() != null) {
            tabLayout = ((ActivityMain) getActivity()).tabLayout;
        }

        setupTabTitleList();
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // Tabs are rebuilt each time, then the tab at tabPosition is scrolled to and selected
            // so the previous day survives view recreation.
            tabLayout.removeAllTabs();
            recreateTabLayout();

            TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
            tabLayout.setScrollPosition(tabPosition, 0f, false);
            if (tab != null) {
                tab.select();
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The snackbar stays until dismissed; its action jumps back to now on the first tab,
        // clears the bottom padding that onIsNowUpdate added, and points the adapter at the
        // current time.
        snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        snackBar.setDuration(Snackbar.LENGTH_INDEFINITE);
        snackBar.setActionTextColor(Color.parseColor("#67BBFF"));
        SnackbarHelper.configSnackbar(getContext(), snackBar);
        snackBar.setAction(R.string.snackbar_wrongtime_action, v -> {
            showingCurrent = true;

            snackBar.dismiss();
            seekBar.reset();

            if (tabLayout != null && tabLayout.getTabAt(0) != null) {
                tabLayout.getTabAt(0).select();
            }

            if (nowRecyclerView != null) nowRecyclerView.setPadding(0,0,0,0);
            if (nowAdapter != null) nowAdapter.updateStartingTime(System.currentTimeMillis());
            if (AnalyticsHelper.getInstance() != null) {
                AnalyticsHelper.getInstance().trackBackToNow();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_now, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuNowSearch:
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                break;
            case R.id.menuEditChannel:

                intent = new Intent(getActivity(), ActivityChannelManagement.class);
                // Started for a result with request code 100; both branches still fall through to
                // the superclass.
                startActivityForResult(intent, 100);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void updateData() {
        if (mChannels != null) {
            // The old list is dropped before reloading, so callers that read mChannels see null
            // until the new data arrives.
            mChannels.clear();
            mChannels = null;
        }
        seekBar.setVisibility(View.GONE);
        bindViews();
        setupChannelList();
        // The channel ids come back through a callback, so the rest of this method runs before the
        // data arrives, against the new empty adapter from setupChannelList.
        ChannelHelper.getUserChannels(FragmentNowTabs.this::getChannelsWithEvents);

        showingCurrent = true;
        seekBar.reset();
        // The reset reports the start of the current half hour; the reloaded list shows now.
        nowAdapter.updateStartingTime(System.currentTimeMillis());
        snackBar.dismiss();
        if(nowRecyclerView != null) nowRecyclerView.setPadding(0,0,0,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nowAdapter != null) nowAdapter.notifyDataSetChanged();

        // On tablets the details pane for the last tapped channel is posted again; going through a
        // Handler defers it until the current message finishes.
        if (mChannels != null && mClickedChannel != null && (isTablet(rootView))) {
            Handler handler = new Handler();
            handler.post(() -> EventBus.getDefault().post(getEventFragmentChange(mClickedChannel, tabPosition)));
        }
        setupUpdateTimer();
        // The seek bar is shown only once channels have loaded; onPause hides it again.
        if(mChannels != null && mChannels.size() > 0) seekBar.setVisibility(View.VISIBLE);
        if(!showingCurrent && snackBar != null){
            updateSnackBarText(seekBar.getProgress());
            snackBar.show();
        }
        if (tabLayout != null) {
            // The tab listener is added here and removed in onPause, so tab changes are handled
            // only while resumed.
            tabLayout.addOnTabSelectedListener(this);
        }

        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.getInstance().logScreen(AnalyticsHelper.FirebaseScreen.NOW, this.getClass().getSimpleName(),null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopUpdateTimer();
        if (nowAdapter != null) {
            nowAdapter.pauseAds();
        }

        seekBar.setVisibility(View.GONE);
        if(snackBar != null) snackBar.dismiss();

        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(nowAdapter != null) nowAdapter.destroyAds();
    }

    /**
     * Refreshes the adapter at the start of every minute; each run reschedules itself. At 12:34:45
     * the SECOND field is 45, so the first run comes after (60 - 45) * 1000 = 15000 ms.
     */
    private void setupUpdateTimer() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                    nowAdapter.notifyDataSetChanged();

                    long timedelay = (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000;
                    timerHandler.postDelayed(this, timedelay);
            }
        };
        long timedelay = (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000;
        timerHandler.postDelayed(timerRunnable, timedelay);
    }

    private void stopUpdateTimer(){
        if(timerHandler != null && timerRunnable != null){
            // Clears every pending message on timerHandler, which here holds only the timer
            // runnable.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void bindViews() {
        nowRecyclerView = rootView.findViewById(com.appsforenbedreverden.tvguide.R.id.nowRecyclerView);
    }

    private void setupChannelList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        nowRecyclerView.setLayoutManager(layoutManager);
        nowAdapter = new NowAdapter(getContext());
        nowRecyclerView.setAdapter(nowAdapter);
        nowRecyclerView.setHasFixedSize(true);

        // setupChannelList runs on every updateData against the same RecyclerView, so the divider
        // is added only the first time.
        if (nowRecyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(nowRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
            nowRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        if(!isTablet(rootView)) {
            nowAdapter.setClickedChannelId("-1");
        }

        // The listener passes tabPosition as it is when the tap happens, not when the listener is
        // set.
        RecyclerClickSupport.addTo(nowRecyclerView)
                .setOnItemClickListener((recyclerView, position, v) -> openChannelDetailsScreen(position, tabPosition));
    }

    public void updateChannelList() {
        if (nowAdapter == null) {
            nowAdapter = new NowAdapter(getContext());
        }
        nowAdapter.updateItems(mChannels);
        // Expects mChannels to hold at least one channel; on tablets the first channel's details
        // are opened so the pane is not empty.
        mClickedChannel = mChannels.get(0);

        if (isTablet(rootView)) {
            EventBus.getDefault().post(getEventFragmentChange(mClickedChannel, tabPosition));
        }
        // Shows the seek bar only while the fragment is visible to the user, since a load may end
        // after the user has left the screen.
        if(getUserVisibleHint() && isVisible()){
            seekBar.setVisibility(View.VISIBLE);
        }
    }

    private Bundle getArg(Channel channel, int tabPosition) {
        // ActivityChannelDetails and FragmentChannelDetails both read the channel and tab position
        // from these two keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        bundle.putInt("tabPosition", tabPosition);
        return bundle;
    }

    private EventFragmentChange getEventFragmentChange(Channel channel, int tabPosition) {
        String tag = getString(R.string.title_channels);
        Fragment fragment = new FragmentChannelDetails();
        fragment.setArguments(getArg(channel, tabPosition));
        return new EventFragmentChange(fragment, tag);
    }

    private void openChannelDetailsScreen(int position, int tabPosition) {
        // position is an index into mChannels; out-of-range taps are ignored.
        if (position >= 0 && position < mChannels.size()) {
            Channel channel = mChannels.get(position);
            if (AnalyticsHelper.getInstance() != null) {
                AnalyticsHelper.getInstance().trackOpenChannel(channel.getName(), String.valueOf(position));
            }
            if (isTablet(rootView)) {
                AdsAdapter adAdapter = (AdsAdapter) nowRecyclerView.getAdapter();
                // The RecyclerView's adapter is an AdsAdapter that mixes ad rows in, so the data
                // position is turned into an adapter position before the row is highlighted.
                int realPosition = adAdapter.getItemPosition(position);
                nowAdapter.setEventClicked(realPosition, channel.getTextId());
                if (mClickedChannel != null) {
                    nowAdapter.removeEventClick(mLastClickPosition);
                }
                mLastClickPosition = realPosition;
                mClickedChannel = channel;
                EventBus.getDefault().post(getEventFragmentChange(channel, tabPosition));
            } else {
                Intent intent = new Intent(getContext(), ActivityChannelDetails.class);
                intent.putExtras(getArg(channel, tabPosition));
                startActivity(intent);
            }
        }
    }

    /**
     * Number of channel ids sent per request; 12 ids give three requests of 5, 5 and 2 ids.
     */
    int chunkSize = 5;
    private void getChannelsWithEvents(List<String> list) {
        dataStartLoading();
        channelIdList = list;

        String start = getStartEpoch();
        String end = getEndEpoch();

        List<List<String>> chunks = Utils.splitListIntoSublists(channelIdList, chunkSize);
        // The Synchronizer is sized to the number of chunks, and each request's onResponse or
        // onFailure calls notifySync once, so the number of notifications equals the count given
        // here.
        eventSync = new Synchronizer(chunks.size());
        eventSync.removeAllObservers();
        eventSync.recycle();

        eventSync.addObserver(observable -> {
            // Replies can arrive after the fragment is detached; nothing is shown then.
            if(getActivity() == null || getContext() == null) return;
            // An empty result is reported as offline when there is no network and as "try again
            // later" otherwise; both set needDataUpdate so the data is loaded again later.
            if (!NetworkUtil.isOnline(rootView.getContext())) {
                showAlert(getString(R.string.internet_connection_alert_message));
                needDataUpdate = true;
            } else if (tempList == null || tempList.size() == 0) {
                showAlert(getString(R.string.try_again_later));
                needDataUpdate = true;
            } else {
                processTempData();
                updateChannelList();
            }
            dataFinishedLoading();
        });

        for (List<String> chunk : chunks) {
            String channels = TextUtils.join(",", chunk);
            getChannelWithEvent(channels, start, end);
        }
    }

    /**
     * Midnight UTC today minus one hour, so on a given day the window starts at 23:00 UTC on the
     * day before.
     */
    private String getStartEpoch() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.HOUR, -1);
        return DateExtensionKt.getDateStringUtc(c);
    }

    /**
     * MAX_DAYS days ahead at 10:00 UTC; started on a given day, the window ends eight days later
     * at 10:00.
     */
    private String getEndEpoch() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.add(Calendar.DAY_OF_MONTH, MAX_DAYS);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return DateExtensionKt.getDateStringUtc(c);
    }

    private void processTempData() {
        mChannels = new ArrayList<>();
        // Channels are taken in the order of channelIdList, the user's order, because tempList is
        // an unordered HashMap; ids that no reply contained are left out.
        for (int i = 0; i < channelIdList.size(); ++i) {
            Channel channel = tempList.get(channelIdList.get(i));
            if (channel != null) {
                mChannels.add(channel);
            }
        }
        // Emptied so the next load does not mix in channels from this one.
        tempList = new HashMap<>();

    }

    private void getChannelWithEvent(String channelsId, final String start, String end) {
        ApiHelper.getInstance().getChannelsWithEvents(start, end, channelsId, new Callback<ChannelsResponse>() {
            @Override
            public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
                // Unsuccessful or empty replies add nothing but still count toward the
                // Synchronizer.
                if (response.isSuccessful()) {
                    ChannelsResponse body = response.body();
                    if (body != null) {
                        storeChunkResults(body.getChannelList());
                    }
                }
                eventSync.notifySync();
            }

            @Override
            public void onFailure(Call<ChannelsResponse> call, Throwable t) {
                eventSync.notifySync();
                dataFinishedLoading();
            }
        });
    }

    private void storeChunkResults(List<Channel> data) {
        if (tempList == null) {
            tempList = new HashMap<>();
        }
        for (Channel channel : data) {
            // Keyed by text id, so a channel that appears in more than one reply keeps the last
            // one stored.
            tempList.put(channel.getTextId(), channel);
        }
    }

    @Subscribe
    public void onChannelChange(EventChannelChange event) {
        AdsAdapter adAdapter = (AdsAdapter) nowRecyclerView.getAdapter();
        // mLastClickPosition is an adapter position, so it is mapped back to a data position
        // before the details are opened again.
        int realPosition = adAdapter.getRealItemPosition(mLastClickPosition);
        openChannelDetailsScreen(realPosition, tabPosition);
    }

    @Override
    public void onProgressUpdate(int progress, boolean fromUser) {
        // Current time in half-hour steps since midnight: (hour + minute / 60) / 30 * 60 equals
        // (hour + minute / 60) * 2, so 14:15 gives 28.5.
        float currentProgress = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + Calendar.getInstance().get(Calendar.MINUTE) / 60f) / 30;
        currentProgress *= 60f;
        // Each step of difference is 60 * 60 * 500 = 1,800,000 ms, thirty minutes. At 14:15 with
        // progress 30 the offset is 1.5 steps, 2,700,000 ms, so the adapter starts at 15:00.
        if(nowAdapter != null) nowAdapter.updateStartingTime(System.currentTimeMillis() + (long) ((progress - currentProgress) * 60 * 60 * 500) + 1);
        if(fromUser) updateSnackBarText(progress);
    }

    private void updateSnackBarText(int progress){
        String timeText = "";
        // Each progress step is half an hour: 29 gives "14:30" and 48 wraps to "00:00".
        timeText += String.format("%02d:", (progress / 2) % 24);
        if (progress % 2 == 0) {
            timeText += "00";
        } else {
            timeText += "30";
        }

        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.getInstance().trackHourSelected(timeText);
        }

        // The Today tab names the chosen time; other tabs name the day title instead.
        String day = tabPosition == 0 ? timeText : getTitle();
        if(snackBar != null) snackBar.setText(getString(R.string.snackbar_wrongtime_message, day));
    }

    @Override
    public void onIsNowUpdate(boolean isNow){
        // Only now on the first tab counts as current; any other case keeps the snackbar up and,
        // on phones, pads the list so its last row is not hidden behind it.
        if(isNow && tabPosition == 0) {
            showingCurrent = true;
            snackBar.dismiss();
            if(nowRecyclerView != null) nowRecyclerView.setPadding(0,0,0,0);
        }else{
            showingCurrent = false;
            snackBar.show();
            int snackbarHeight = snackBar.getView().getHeight();
            // The snackbar may not be laid out yet right after show, leaving a height of 0; the
            // padding then comes from the content_bottom_padding dimension.
            if(snackbarHeight ==0) {
                snackbarHeight = (int) getResources().getDimension(R.dimen.content_bottom_padding);
            }
            if(!isTablet(rootView) && nowRecyclerView != null) nowRecyclerView.setPadding(0,0,0, snackbarHeight);
        }
    }

    private void setupTabTitleList() {
    }

    private void recreateTabLayout() {
        for (int i = 0; i < tabTitleList.size(); i++) {
            // Tabs show the short weekday name; the longer title is used by getTitle for the
            // screen title and snackbar.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleList.get(i).first));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab currentTab) {
        tabPosition = currentTab.getPosition();

        if (getActivity() != null) getActivity().setTitle(getTitle());
        nowAdapter.updateDayPosition(tabPosition);
        // Background progress on the seek bar is enabled only on today's tab.
        seekBar.enableBackgroundProgress(tabPosition == 0);

        // Any other day is shown as a time other than now, so the snackbar appears; returning to
        // today resets the seek bar and onIsNowUpdate(true) removes the snackbar and padding.
        if (tabPosition != 0) {
            updateSnackBarText(seekBar.getProgress());
            snackBar.show();
            showingCurrent = false;
        } else {
            showingCurrent = true;
            seekBar.reset();
            onIsNowUpdate(true);
        }

        if (AnalyticsHelper.getInstance() != null) {
            AnalyticsHelper.getInstance().trackDaySelected(currentTab.getText().toString(), String.valueOf(tabPosition));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
