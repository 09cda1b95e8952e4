/*
 * Shows one child's web visits for a single day, where the day is chosen through a
 * HistoryNavigation bar that uses this fragment as its HistoryProvider source. getEntries supplies
 * one entry per day, and refresh, the provider callback, loads the visits for the selected entry
 * from SollatorDao and formats their times. It then swaps them into the shared items list that
 * backs the adapter. Favicons come from CacheDao when cached; otherwise IconLoadTask jobs fill
 * them in later, and these jobs are cancelled on pause and at the next refresh. While the fragment
 * is resumed, a WebActivitySyncReceiver reloads the bar whenever a web activity sync broadcast
 * arrives.
 */
package com.sollator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.adapter.WebActivityItem;
import com.sollator.adapter.WebActivityListAdapter;
import com.sollator.database.CacheDao;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.Profile;
import com.sollator.ui.HistoryEntry;
import com.sollator.ui.HistoryNavigation;
import com.sollator.ui.HistoryProvider;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;

public final class ChildWebActivityFragment
        extends BaseFragment implements HistoryProvider {
    public static String FRAGMENT_TAG = "ChildWebActivityFragmentTag";
    Context context;
    WebActivityListAdapter adapter;
    HistoryNavigation historyNavigation;
    /**
     * Backing list handed to the adapter once; refresh replaces its contents in place, so the
     * adapter and WebActivityItemClickListener, which indexes it by row position, see the same
     * rows.
     */
    List<WebActivityItem> items = new ArrayList<>();
    private ListView webActivityList;
    private TextView emptyView;
    /**
     * Device id taken from the arguments; it stays 0 when no arguments are supplied.
     */
    private long childId = 0L;
    /**
     * Favicon downloads started by refresh, kept so they can be cancelled on pause or when another
     * day is loaded.
     */
    private List<IconLoadTask> pendingTasks = new ArrayList<>();
    private BroadcastReceiver syncReceiver = new WebActivitySyncReceiver(this);

    @Override
    protected final String getTagName() {
        return "ChildWebActivityFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableScreenTracking(false);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 when the key is absent, so childId is 0 in that case.
            childId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
        }
        // Created once over the items field so that later refreshes only need
        // notifyDataSetChanged; context is already set because onAttach runs before onCreate.
        adapter = new WebActivityListAdapter(context, 0, items);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Without a container no view is inflated, and the view fields stay unset.
        View root = container == null ? null : inflater.inflate(R.layout.fragment_child_web_activity,
                container, false);
        if (root != null) {
            webActivityList = root.findViewById(R.id.child_web_activity_list);
            webActivityList.setOnItemClickListener(new WebActivityItemClickListener(this));
            historyNavigation = root.findViewById(R.id.child_web_activity_hn);
            // Makes this fragment the source whose entries and refresh back the navigation bar.
            historyNavigation.setSource(this);
            historyNavigation.setHistoryTag("Navigate Web Activity History");
            emptyView = root.findViewById(R.id.child_web_activity_no_web_activity);
            webActivityList.setAdapter(adapter);
        }
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed and is removed in onPause,
        // so sync broadcasts that arrive while it is paused are not handled.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("web_activity_synchronized");
        lbm.registerReceiver(syncReceiver, filter);

        historyNavigation.reload();
        if (historyNavigation.getEntries() != null) {
            // savedOffset counts days back from the newest entry. With 7 entries and an offset of
            // 2, the index becomes 7 - 2 - 1 = 4. An offset of 7 or more falls back to the newest
            // entry (index 6) and resets the offset to 0.
            if (HistoryState.savedOffset < historyNavigation.getEntries().size())
                historyNavigation.setIndex(historyNavigation.getEntries().size() - HistoryState.savedOffset - 1);
            else {
                historyNavigation.setIndex(historyNavigation.getEntries().size() - 1);
                HistoryState.savedOffset = 0;
            }
        }
        historyNavigation.updateButtons(getContext());
    }

    @Override
    public final void onPause() {
        // Unregisters before cancelling downloads; the cancelled tasks stay in pendingTasks until
        // the next refresh clears the list.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        for (IconLoadTask pendingTask : pendingTasks) {
            pendingTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public final void refresh() {
        // The selected entry's subtitle is the date string built in getEntries, and it is the key
        // passed to getWebActivities.
        HistoryEntry entry = historyNavigation.getEntries().get(historyNavigation.getIndex());
        String date = entry.subtitle;

        // Stops the downloads from the previously shown day so they do not keep running or redraw
        // the adapter after the list has changed.
        for (IconLoadTask pendingTask : pendingTasks) {
            pendingTask.cancel(true);
        }
        pendingTasks.clear();

        // Rows are built in a local list first, so the shared list changes only once every row
        // exists.
        List<WebActivityItem> items = new ArrayList<>();
        List<Profile> dbItems = SollatorDao.getWebActivities(this.context, this.childId, date);

        for (int i = 0; i < dbItems.size(); i++) {
            WebActivityItem webActivityItem;
            Profile visit = dbItems.get(i);
            // The visit time is parsed as local time and reformatted with the device's time
            // pattern.
            String formattedTime = AppUtils.formatDateDefaultLocale(
                    AppUtils.parseLocalTime(visit.getVisitDate()),
                    AppUtils.getTimeFormatPattern(context));

            webActivityItem = new WebActivityItem(
                    visit.getTitle(), formattedTime, visit.getUrl(),
                    visit.getDomain(), null);
            // Use the cached favicon if present, otherwise download it in the background
            if (CacheDao.hasFavicon(context, visit.getDomain())) {
                byte[] bytes = CacheDao.getFavicon(context, visit.getDomain());
                Drawable drawable = AppUtils.bytesToDrawable(context, bytes);
                webActivityItem.setFavicon(drawable);
            } else {
                // IconLoadTask ignores the byte argument.
                IconLoadTask task = new IconLoadTask(this, (byte) 0);
                task.setItem(webActivityItem);
                // The thread pool executor lets several favicon downloads run in parallel; the
                // arguments are the favicon URL and the domain, which serves as the cache key.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{visit.getFaviconUrl(), visit.getDomain()});
                pendingTasks.add(task);
            }
            items.add(webActivityItem);
        }
        // For an empty day the placeholder is shown and the list is hidden; this branch does not
        // touch the shared items list or the adapter.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            webActivityList.setBackgroundResource(R.color.emptyView);
            webActivityList.setVisibility(View.GONE);
        } else {
            webActivityList.setBackgroundResource(android.R.color.white);
            emptyView.setVisibility(View.GONE);
            webActivityList.setVisibility(View.VISIBLE);
            this.items.clear();
            this.items.addAll(0, items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final List<HistoryEntry> getEntries() {
        // Builds historyDays entries that end today, oldest first. With historyDays 3 the loop
        // runs k = 2, 1, 0, which gives two days ago, yesterday and today. A value of 0 or less
        // returns an empty list.
        long currentTimeMillis = System.currentTimeMillis();
        int locDays = PreferenceStore.getOrderLimits(context).getHistoryDays();
        List<HistoryEntry> arrayList = new ArrayList<>();
        // One entry per day, oldest first
        for (int k = locDays - 1; k >= 0; k--) {
            // Each step goes back a whole number of days from the same instant, so every entry
            // keeps the current time of day.
            long time = currentTimeMillis - AppUtils.millisPerDay * k;
            String subtitle = AppUtils.formatDate(time, AppUtils.datePattern);
            String title = AppUtils.formatDayLabel(context, time);
            arrayList.add(new HistoryEntry(title, subtitle));
        }
        return arrayList;
    }

    /**
     * Safe to call before the view exists, because the bar is only asked to go to its latest entry
     * when it has been created.
     */
    public final void updateNavigation() {
        if (historyNavigation != null) {
            historyNavigation.goToLatest(getContext());
        }
    }
}
