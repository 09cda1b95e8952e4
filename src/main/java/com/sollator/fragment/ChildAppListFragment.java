/*
 * Shows the applications of one device, or of all devices when no device id is given, with a line
 * describing each blocked application's schedule. onAttach reads the arguments and builds the
 * adapter over the shared apps list. onResume registers for sync broadcasts, starts a
 * LoadAppListTask that calls buildAppItems off the UI thread, and refreshes the disabled banner.
 * ChildAppListReceiver reloads the list or the banner on broadcasts, while
 * ChildAppItemClickListener and its dialog listeners read and change the package-visible fields.
 * The receiver is unregistered in onPause, an open dialog dismissed in onDestroy, and the latest
 * load task cancelled in onDetach.
 */
package com.sollator.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.adapter.ApplicationItem;
import com.sollator.adapter.ApplicationListAdapter;
import com.sollator.config.DeviceConfigKeys;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.model.Attachment;
import com.sollator.model.Note;
import com.sollator.model.Snapshot;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the applications of a device.
 */
public final class ChildAppListFragment extends BaseFragment {

    /* Fragment Tag */
    public static String FRAGMENT_TAG = "ApplicationListFragmentTag";
    /* Fragment Arguments */
    private static String EXTRA_FROM_SETUP_PROCESS = "extra_from_setup_process";
    ApplicationListAdapter adapter;
    /**
     * Backs the adapter and is filled in place by LoadAppListTask, so it is cleared and refilled
     * rather than replaced.
     */
    List<ApplicationItem> apps = new ArrayList<>();
    LinearLayout progressBar;
    /**
     * Zero means no device id was passed; buildAppItems then loads the applications of all
     * devices.
     */
    long childId = 0;
    boolean fromSetupProcess = false;
    Context context;
    /**
     * Set in onAttach only in setup mode and when the context is an Activity; otherwise it stays
     * null.
     */
    ChildAppListListener appListListener;
    WarningDialog timeRangeDialog;
    /**
     * The most recent load task; ChildAppListReceiver replaces it, so onDetach cancels only the
     * latest one.
     */
    LoadAppListTask loadTask;
    private LinearLayout disabledLayout;
    /**
     * Created with the fragment and registered only between onResume and onPause.
     */
    private BroadcastReceiver syncReceiver = new ChildAppListReceiver(this);

    @Override
    protected String getTagName() {
        return "ChildAppListFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // Arguments are read in onAttach, before onCreateView, since the adapter, the listener
        // cast and the member lookup depend on them.
        Bundle args = getArguments();
        if (args != null) {
            childId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
            fromSetupProcess = args.getBoolean(EXTRA_FROM_SETUP_PROCESS);
        }

        // The adapter wraps the apps list itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ApplicationListAdapter(this.context, 0, apps);

        // In setup mode the host must implement ChildAppListListener; a failed cast is rethrown
        // with a message naming the context.
        if (fromSetupProcess && context instanceof Activity) {
            try {
                this.appListListener = (ChildAppListListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement ChildAppListListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableScreenTracking(false);
    }

    /**
     * Create view with the specific layout to inflate, the inflator parent ViewGroup, and a bundle with the saved instance.
     * In order to do so, the inflater might use the extracted layout, inflate it in the container ViewGroup and optional savedInstanceState.
     *
     * @param inflater           View inflater
     * @param container          Layout view container
     * @param savedInstanceState Restored state
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  Inflate the layout for this fragment.
        View root = inflater.inflate(R.layout.fragment_child_app_list, container, false);

        // LoadAppListTask shows and hides this view, so the view must exist before a load task
        // starts in onResume.
        progressBar = (LinearLayout) root.findViewById(R.id.child_app_progressbar);
        final ListView listView = (ListView) root.findViewById(R.id.child_app_list);
        listView.setOnItemClickListener(new ChildAppItemClickListener(this));

        listView.setAdapter(adapter);

        disabledLayout = (LinearLayout) root.findViewById(R.id.child_app_list_disabled_ll);
        TextView disabledText = (TextView) root.findViewById(R.id.child_app_list_disabled_tv);
        // The warning names the device's member; when none is found the layout's own text stays.
        Attachment attachment = SollatorDao.getMemberByDeviceId(childId, context);
        if (attachment != null) {
            disabledText.setText(getResources().getString(R.string.application_list_warning, attachment.getName()));
        }

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (fromSetupProcess) {
            EventTracker.trackEvent("ChildAppListFragment");
        }

        // Tells the setup host a refresh is starting before the load task is launched.
        if (appListListener != null)
            appListListener.onListRefreshing();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("application_synchronized");
        filter.addAction("device_configuration_synchronized");
        // application_synchronized makes the receiver reload the list,
        // device_configuration_synchronized only the banner.
        broadcastManager.registerReceiver(syncReceiver, filter);

        // A new task on every resume; its result replaces apps only when it has at least one item.
        loadTask = new LoadAppListTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //update the blocking banner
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
        // Dismisses a time-range dialog still open when the fragment is destroyed.
        if (timeRangeDialog != null)
            timeRangeDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // cancel(true) may interrupt buildAppItems, and a cancelled AsyncTask does not call
        // onPostExecute, so the detached fragment's views are not updated.
        if (loadTask != null)
            loadTask.cancel(true);
    }

    /**
     * The blocking banner will i displayed if we have a blocking configuration saved for this device.
     */
    void updateDisabledBanner() {

        // Setup mode skips the banner altogether, leaving disabledLayout as inflated.
        if (fromSetupProcess)
            return;

        Note deviceConfig = SollatorDao.getDeviceConfigurationByKey(context, childId, DeviceConfigKeys.APP_USAGE_NAME);
        // The banner shows only when the app-usage configuration exists and equals the disabled
        // value, ignoring case; a missing entry hides it.
        if (deviceConfig != null && deviceConfig.getValue().equalsIgnoreCase(DeviceConfigKeys.DISABLED_NAME))
            disabledLayout.setVisibility(View.VISIBLE);
        else
            disabledLayout.setVisibility(View.GONE);
    }

    /**
     * Build the {@link ApplicationItem} list.
     *
     * @return Application Item list
     */
    List<ApplicationItem> buildAppItems() {
        // Runs on a background thread from LoadAppListTask, so it reads the database and builds
        // drawables without touching views.
        List<ApplicationItem> temp = new ArrayList<>();

        List<Snapshot> applicationList;

        //load app by device
        if (childId != 0)
            applicationList = SollatorDao.getApplicationsByDevice(childId, context);
        else
            applicationList = SollatorDao.getApplications(context);

        for (int i = 0; i < applicationList.size(); i++) {
            Drawable bitmapDrawable = null;

            Snapshot application = applicationList.get(i);

            // Applications without a stored icon get a null drawable.
            if (application.getIcon() != null)
                bitmapDrawable = AppUtils.bytesToDrawable(context, application.getIcon());

            String name = application.getName();

            String time = "";

            //blocked app: describe its time range
            if (application.isBlocked()) {
                String blockRanges = application.getBlockRanges();

                // A null, empty or "[]" range string means the block has no schedule, which is
                // shown as at all times.
                if (blockRanges != null && !blockRanges.isEmpty() && !blockRanges.equalsIgnoreCase("[]")) {

                    // These defaults remain if parsing fails part-way: range 0 to 0, no repeat and
                    // no days, so only the time text below can be added.
                    long fromTimeOfDay = 0, thruTimeOfDay = 0;
                    boolean repeatAllDays = false;
                    String[] daysOfTheWeek = new String[0];

                    try {
                        JSONArray jsonArray = new JSONArray(blockRanges);
                        // Only the first range in the array is described.
                        JSONObject j = jsonArray.getJSONObject(0);
                        fromTimeOfDay = j.getLong("fromTimeOfDay");
                        thruTimeOfDay = j.getLong("thruTimeOfDay");
                        repeatAllDays = j.getBoolean("repeatAllDays");
                        // Days are colon-separated flags from Monday to Sunday with "1" marking a
                        // chosen day, e.g. "1:1:1:1:1:0:0" gives the weekdays label.
                        daysOfTheWeek = j.getString("daysOfTheWeek").split(":");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (repeatAllDays) {
                        time = context.getResources().getString(R.string.all_days);
                    } else if (daysOfTheWeek.length > 6) {
                        boolean monday = daysOfTheWeek[0].equalsIgnoreCase("1");
                        boolean tuesday = daysOfTheWeek[1].equalsIgnoreCase("1");
                        boolean wednesday = daysOfTheWeek[2].equalsIgnoreCase("1");
                        boolean thursday = daysOfTheWeek[3].equalsIgnoreCase("1");
                        boolean friday = daysOfTheWeek[4].equalsIgnoreCase("1");
                        boolean saturday = daysOfTheWeek[5].equalsIgnoreCase("1");
                        boolean sunday = daysOfTheWeek[6].equalsIgnoreCase("1");

                        //days of the week
                        if (monday && tuesday && wednesday && thursday && friday && saturday && sunday) {
                            time = context.getResources().getString(R.string.all_days);
                        } else if (monday && tuesday && wednesday && thursday && friday && !saturday && !sunday) {
                            time = context.getResources().getString(R.string.weekdays);
                        } else if (!monday && !tuesday && !wednesday && !thursday && !friday && saturday && sunday) {
                            time = context.getResources().getString(R.string.weekends);
                        } else {
                            // Any other mix lists the chosen days in week order joined by ", ",
                            // e.g. Monday and Wednesday flags give the two day names separated by
                            // a comma.
                            if (monday)
                                time = time + context.getResources().getString(R.string.monday);

                            if (tuesday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.tuesday);
                            }

                            if (wednesday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.wensday);
                            }

                            if (thursday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.thursday);
                            }

                            if (friday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.friday);
                            }

                            if (saturday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.saturday);
                            }

                            if (sunday) {
                                if (!time.isEmpty()) time = time + ", ";
                                time = time + context.getResources().getString(R.string.sunday);
                            }
                        }
                    }

                    // Times of day are milliseconds since midnight, e.g. 30600000 is 510 minutes,
                    // giving hour 8 and minute 510 - 480 = 30.
                    int fromHour = (int) TimeUnit.MILLISECONDS.toHours(fromTimeOfDay);
                    int fromMinute = (int) (TimeUnit.MILLISECONDS.toMinutes(fromTimeOfDay) - TimeUnit.HOURS.toMinutes(fromHour));
                    int thruHour = (int) TimeUnit.MILLISECONDS.toHours(thruTimeOfDay);
                    int thruMinute = (int) (TimeUnit.MILLISECONDS.toMinutes(thruTimeOfDay) - TimeUnit.HOURS.toMinutes(thruHour));

                    //a range covering the whole day adds no time text
                    if (fromHour != 0 || fromMinute != 0 || thruHour != 23 || thruMinute != 59) {
                        // The lowercased from-to text is appended after a space, so with empty day
                        // text the result starts with a space.
                        String from = AppUtils.formatDateUtcLocale(fromTimeOfDay, AppUtils.getTimeFormatPattern(context));
                        String to = AppUtils.formatDateUtcLocale(thruTimeOfDay, AppUtils.getTimeFormatPattern(context));
                        time = time + " " + context.getResources().getString(R.string.from_time_to_time, from, to).toLowerCase();
                    }

                } else {
                    time = context.getResources().getString(R.string.at_all_times);
                }
            } else {
                // Unblocked applications get no time text.
                time = "";
            }

            // The item's selected flag is the same blocked value that chose between time text
            // and an empty string.
            temp.add(new ApplicationItem(bitmapDrawable, application.getId(), name, time, application.getPackageName(), application.isBlocked()));
        }

        // An empty list is returned when there are no applications; LoadAppListTask then keeps the
        // previous items.
        return temp;
    }
}
