/*
 * Shows how long each application of one device was used on a chosen day, with a HistoryNavigation
 * bar to step between days. The fragment is the bar's HistoryProvider: getEntries builds one dated
 * entry per history day, oldest first, and refresh loads usage totals for the selected entry's
 * date into the adapter's list. onResume registers for sync broadcasts, reloads the bar, restores
 * the selected day from HistoryState.savedOffset and updates the disabled banner.
 * buildApplicationUseDetails lists the single sessions of one application for the same selected
 * day. Views exist only when onCreateView was given a container.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.adapter.ApplicationUseItem;
import com.sollator.adapter.ApplicationUseListAdapter;
import com.sollator.adapter.UsageDetail;
import com.sollator.config.DeviceConfigKeys;
import com.sollator.database.SollatorDao;
import com.sollator.database.LongPair;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.Attachment;
import com.sollator.model.Note;
import com.sollator.model.Snapshot;
import com.sollator.model.UseSession;
import com.sollator.ui.HistoryEntry;
import com.sollator.ui.HistoryNavigation;
import com.sollator.ui.HistoryProvider;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application usage history fragment.
 */
public final class ChildAppUseFragment extends BaseFragment implements HistoryProvider {

    /* Fragment Tag */
    public static String FRAGMENT_TAG = "ChildAppUseFragmentTag";
    /**
     * Set only in onCreateView when a container is given; refreshHistory checks it for null.
     */
    HistoryNavigation historyNavigation;
    ApplicationUseListAdapter adapter;
    List<ApplicationUseItem> usageItems = new ArrayList<>();
    Context context;
    private ListView listView;
    private TextView noAppUseView;
    private LinearLayout disabledLayout;
    private long childId = 0;
    /**
     * Registered only between onResume and onPause.
     */
    private BroadcastReceiver syncReceiver = new ApplicationUseSyncReceiver(this);

    /**
     * Build the use sessions of an application for the selected history day.
     *
     * @param fragment      Parent fragment
     * @param applicationId Application id
     * @return Use detail item list
     */
    static List<UsageDetail> buildApplicationUseDetails(ChildAppUseFragment fragment, long applicationId) {
        // The day is the selected entry's subtitle, the date string built in getEntries, so the
        // sessions match the day on screen.
        List<UsageDetail> details = new ArrayList<>();
        for (UseSession session : SollatorDao.getApplicationUseSessions(fragment.context, applicationId,
                fragment.historyNavigation.getEntries().get(fragment.historyNavigation.getIndex()).subtitle)) {
            long start = AppUtils.parseLocalTime(session.getStartDate());
            long end = AppUtils.parseLocalTime(session.getEndDate());
            String startText = AppUtils.formatDateDefaultLocale(start, AppUtils.getTimeFormatPattern(fragment.context));
            // Duration is end minus start in milliseconds, e.g. a session from 10:00 to 10:45
            // gives 2700000.
            String duration = AppUtils.formatDuration(fragment.context, end - start);
            details.add(new UsageDetail(startText, duration));
        }
        return details;
    }

    @Override
    protected String getTagName() {
        return "ChildAppUseFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableScreenTracking(false);

        // Arguments are read in onCreate, which follows onAttach, so context is already set for
        // the adapter below.
        Bundle args = getArguments();
        if (args != null) {
            childId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
        }

        adapter = new ApplicationUseListAdapter(context, 0, usageItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;

        // With no container nothing is inflated and null is returned.
        if (container != null) {
            //  Inflate the layout for this fragment.
            root = inflater.inflate(R.layout.fragment_child_app_use, container, false);

            listView = (ListView) root.findViewById(R.id.child_app_use_list);
            listView.setOnItemClickListener(new AppUseItemClickListener(this));

            historyNavigation = (HistoryNavigation) root.findViewById(R.id.child_app_use_hn);
            historyNavigation.setSource(this);
            historyNavigation.setHistoryTag("Navigate App Use History");

            noAppUseView = (TextView) root.findViewById(R.id.child_app_use_no_app_use);
            // The no-data text stays hidden until refresh finds no usage.
            noAppUseView.setVisibility(View.GONE);

            disabledLayout = (LinearLayout) root.findViewById(R.id.child_app_use_disabled_ll);
            TextView disabledText = (TextView) root.findViewById(R.id.child_app_use_disabled_tv);
            Attachment attachment = SollatorDao.getMemberByDeviceId(childId, context);
            if (attachment != null) {
                disabledText.setText(getResources().getString(R.string.application_use_warning, attachment.getName()));
            }

            listView.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("application_use_synchronized");
        filter.addAction("device_configuration_synchronized");
        // Registers for both sync actions only while resumed; onPause unregisters.
        broadcastManager.registerReceiver(syncReceiver, filter);

        // Reloaded before reading entries, so the index set below refers to the fresh list.
        historyNavigation.reload();

        if (historyNavigation.getEntries() != null) {
            // savedOffset counts back from today, while entries run oldest first. With 7 entries,
            // savedOffset 2 gives index 4, two days before today. An out-of-range savedOffset, e.g.
            // after the history limit shrinks, falls back to today and is reset.
            if (HistoryState.savedOffset < historyNavigation.getEntries().size())
                historyNavigation.setIndex(historyNavigation.getEntries().size() - HistoryState.savedOffset - 1);
            else {
                historyNavigation.setIndex(historyNavigation.getEntries().size() - 1);
                HistoryState.savedOffset = 0;
            }
        }

        // Buttons are updated after the index is set, so they match the restored day.
        historyNavigation.updateButtons(getContext());

        //disabled banner
        updateDisabledBanner();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The blocking banner will i displayed if we have a blocking configuration saved for this device.
     */
    void updateDisabledBanner() {
        // A missing app-usage configuration, or any value other than the disabled one ignoring
        // case, hides the banner.
        Note deviceConfig = SollatorDao.getDeviceConfigurationByKey(context, childId, DeviceConfigKeys.APP_USAGE_NAME);
        if (deviceConfig != null && deviceConfig.getValue().equalsIgnoreCase(DeviceConfigKeys.DISABLED_NAME))
            disabledLayout.setVisibility(View.VISIBLE);
        else
            disabledLayout.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Usage totals are fetched for the selected entry's date only.
        String subtitle = historyNavigation.getEntries().get(historyNavigation.getIndex()).subtitle;

        List<ApplicationUseItem> temp = new ArrayList<>();
        List<LongPair> items = SollatorDao.getApplicationUsages(context, childId, subtitle);
        // Caches found applications keyed by their id, checked against each pair's first value
        // before reading the database again.
        HashMap<Long, Snapshot> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Snapshot application = null;

            LongPair item = items.get(i);

            if (map.containsKey(item.getFirst())) {
                //load from map
                application = map.get(item.getFirst());
            } else {
                //load from database
                application = SollatorDao.getApplicationByIdentifier(context, item.getFirst());
                if (application != null) {
                    //add to map
                    map.put(application.getId(), application);
                }
            }

            // Pairs whose application cannot be found add no row.
            if (application != null) {
                Drawable bitmapDrawable = null;

                if (application.getIcon() != null)
                    bitmapDrawable = AppUtils.bytesToDrawable(context, application.getIcon());

                String name = application.getName();
                // The pair's second value is kept raw on the item and passed as seconds to
                // formatDurationSeconds for the shown text.
                long seconds = item.getSecond();

                String formatTime = AppUtils.formatDurationSeconds(context, seconds);
                temp.add(new ApplicationUseItem(name, seconds, null, formatTime, application.getId(), bitmapDrawable));
            }
        }

        //show the app use list or no data view, depending on the size of the list
        if (temp.size() == 0) {
            // With no rows, usageItems keeps its old content, but the list is hidden behind the
            // no-data text.
            noAppUseView.setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.color.emptyView);
            listView.setVisibility(View.GONE);
        } else {
            listView.setBackgroundResource(android.R.color.white);
            noAppUseView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The shared list is cleared and refilled in place because the adapter holds this same
            // list.
            usageItems.clear();
            usageItems.addAll(0, temp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Navigate through history.
     */
    public void refreshHistory() {
        // goToLatest is skipped when the views were never created.
        if (historyNavigation != null)
            historyNavigation.goToLatest(getContext());
    }

    @Override
    public List<HistoryEntry> getEntries() {
        long currentTime = System.currentTimeMillis();

        // One entry per history day in the ordered limits, e.g. 7 gives today and six earlier
        // days.
        int maxTime = PreferenceStore.getOrderLimits(context).getHistoryDays();

        //set the entry value and user-friendly title
        List<HistoryEntry> entries = new ArrayList<>();
        // i counts down so entries run oldest first and the last one, i = 0, is the current time.
        for (int i = maxTime - 1; i >= 0; i--) {
            long time = currentTime - (AppUtils.millisPerDay * i);
            // The subtitle is the date string the database queries use; the title is the label
            // shown.
            String subtitle = AppUtils.formatDate(time, AppUtils.datePattern);
            String title = AppUtils.formatDayLabel(context, time);
            entries.add(new HistoryEntry(title, subtitle));
        }

        return entries;
    }
}
