/*
 * Edits the weekly block window of one stored application and offers to unblock it. The four time
 * fields and the view references are package-visible because the separate listener classes in this
 * package read and change them: the click listeners open pickers, the set listeners write the
 * times, and the day listeners keep the repeat box and the toggles in step. onAttach must read the
 * arguments before onCreateView loads the application from SollatorDao. The Done menu item then
 * turns the current state into JSON or "[]" and closes the screen.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sollator.account.SyncScheduler;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.model.Snapshot;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits when one application is blocked: a from/to time of day plus seven day toggles. Reads the
 * range from application.getBlockRanges() and sends the edited value through
 * SyncScheduler.queueApplicationBlockWithRanges.
 */
public final class EditBlockRangeFragment extends NestedChildFragment {

    /**
     * Same string that getTagName() returns.
     */
    public static String TAG = "EditBlockRangeFragmentTag";
    /**
     * Argument key for the id of the application loaded in onCreateView; without it the id stays
     * 0.
     */
    public static String EXTRA_APPLICATION_ID = "extra_application_id";
    /**
     * Argument key; true requires the host activity to implement EditBlockRangeListener and routes
     * closing through it.
     */
    public static String EXTRA_DISPLAYED_FROM_SETUP = "extra_displayed_from_setup";
    /**
     * Set only when displayedFromSetup is true, and every call through it is guarded by that flag.
     */
    EditBlockRangeListener editBlockRangeListener;
    long applicationId;
    /**
     * The attached activity, replaced on each onAttach; the listener classes use it for pickers,
     * dialogs and formatting.
     */
    Context context;
    TextView fromTextView;
    TextView toTextView;
    /**
     * Last picker opened by either time click listener, kept so onDestroy can dismiss it.
     */
    TimePickerDialog timePickerDialog;
    /**
     * Unblock warning shown by UnlockClickListener, dismissed in onDestroy if present.
     */
    WarningDialog dialog;
    boolean displayedFromSetup;
    /**
     * Window being edited, hours 0–23 and minutes 0–59, defaulting to 08:00–17:00; only 00:00 to
     * 23:59 counts as all day anywhere in this screen.
     */
    int fromHour = 8;
    int fromMinute = 0;
    int toHour = 17;
    int toMinute = 0;
    /**
     * Screen width in dp from which the larger layout is inflated.
     */
    private int tabletMinWidthDp = 360;
    /**
     * View references are null until onCreateView assigns them.
     */
    CheckBox repeatAllDaysCheckBox = null;
    CheckBox duringAllDayCheckBox = null;
    ToggleButton mondayToggle = null;
    ToggleButton tuesdayToggle = null;
    ToggleButton wednesdayToggle = null;
    ToggleButton thursdayToggle = null;
    ToggleButton fridayToggle = null;
    ToggleButton saturdayToggle = null;
    ToggleButton sundayToggle = null;
    /**
     * Created once per instance and reused by every picker the click listeners open.
     */
    TimePickerDialog.OnTimeSetListener fromTimeListener = new FromTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener toTimeListener = new ToTimeSetListener(this);

    @Override
    protected final String getTagName() {
        return "EditBlockRangeFragmentTag";
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);

        // With no arguments the defaults hold: id 0 and not from setup.
        final Bundle args = getArguments();
        if (args != null) {
            this.displayedFromSetup = args.getBoolean(EXTRA_DISPLAYED_FROM_SETUP);
            this.applicationId = args.getLong(EXTRA_APPLICATION_ID);
        }

        // Only a setup host must implement the callback; the rethrow adds the activity's name to
        // the message.
        if (displayedFromSetup) {
            try {
                editBlockRangeListener = (EditBlockRangeListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement EditBlockRangeListener");
            }
        }

        this.context = activity;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the time fields outlive the view; onCreateView
        // relies on this to keep edits in progress.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Runs again for each view rebuilt on this retained instance; fromTextView is still set from
     * the old view then, and null on the first call.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A rebuilt view of this retained fragment keeps the times being edited; the checkboxes and
        // day toggles restore their own state after this.
        final int[] editedTimes = fromTextView == null ? null : new int[] {fromHour, fromMinute, toHour, toMinute};

        final View rootView;
        final WindowManager windowManager = getActivity().getWindowManager();
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        final Point size = new Point();
        defaultDisplay.getSize(size);
        final int displayPixelWidth = size.x;
        final float dpi = getContext().getResources().getDisplayMetrics().density;
        // Example: 1080 px at density 3.0 gives 360 dp and the larger layout; at density 3.5 it
        // gives 309 dp and the regular one.
        final int widthDp = Math.round(displayPixelWidth / dpi);
        if (widthDp >= tabletMinWidthDp) {
            rootView = inflater.inflate(R.layout.fragment_edit_block_range_hdpi, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_edit_block_range, container, false);
        }

        final AssetManager assets = getContext().getAssets();
        // Light typeface from the app assets, applied to the two checkboxes and the seven toggles.
        final Typeface typefaceLight = Typeface.createFromAsset(assets, AppUtils.fontAssetPath("AvenirLTStd-Light"));

        final TextView appNameTextView = (TextView) rootView.findViewById(R.id.edit_block_range_app_name_tv);
        final ImageView appIconImageView = (ImageView) rootView.findViewById(R.id.edit_block_range_app_icon_iv);
        final TextView descriptionTextView = (TextView) rootView.findViewById(R.id.edit_block_range_description_tv);
        final LinearLayout unlockLayout = (LinearLayout) rootView.findViewById(R.id.edit_block_range_unlock_ll);
        final LinearLayout fromLayout = (LinearLayout) rootView.findViewById(R.id.edit_block_range_from_ll);
        final LinearLayout toLayout = (LinearLayout) rootView.findViewById(R.id.edit_block_range_to_ll);
        fromTextView = (TextView) rootView.findViewById(R.id.edit_block_range_from_tv);
        toTextView = (TextView) rootView.findViewById(R.id.edit_block_range_to_tv);
        repeatAllDaysCheckBox = (CheckBox) rootView.findViewById(R.id.edit_block_range_repeat_all_days_cb);
        repeatAllDaysCheckBox.setTypeface(typefaceLight);
        duringAllDayCheckBox = (CheckBox) rootView.findViewById(R.id.edit_block_range_during_all_day_cb);
        duringAllDayCheckBox.setTypeface(typefaceLight);
        mondayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_monday_tb);
        mondayToggle.setTypeface(typefaceLight);
        tuesdayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_tuesday_tb);
        tuesdayToggle.setTypeface(typefaceLight);
        wednesdayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_wensday_tb);
        wednesdayToggle.setTypeface(typefaceLight);
        thursdayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_thursday_tb);
        thursdayToggle.setTypeface(typefaceLight);
        fridayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_friday_tb);
        fridayToggle.setTypeface(typefaceLight);
        saturdayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_saturday_tb);
        saturdayToggle.setTypeface(typefaceLight);
        sundayToggle = (ToggleButton) rootView.findViewById(R.id.edit_block_range_sunday_tb);
        sundayToggle.setTypeface(typefaceLight);

        // Listeners are attached before the stored values are applied below, so every setChecked
        // there also runs them.
        repeatAllDaysCheckBox.setOnCheckedChangeListener(new RepeatAllDaysCheckedListener(this));

        fromLayout.setOnClickListener(new FromTimeClickListener(this));
        toLayout.setOnClickListener(new ToTimeClickListener(this));
        duringAllDayCheckBox.setOnCheckedChangeListener(new DuringAllDayCheckedListener(this));

        mondayToggle.setOnCheckedChangeListener(new MondayCheckedListener(this));
        tuesdayToggle.setOnCheckedChangeListener(new TuesdayCheckedListener(this));
        wednesdayToggle.setOnCheckedChangeListener(new WednesdayCheckedListener(this));
        thursdayToggle.setOnCheckedChangeListener(new ThursdayCheckedListener(this));
        fridayToggle.setOnCheckedChangeListener(new FridayCheckedListener(this));
        saturdayToggle.setOnCheckedChangeListener(new SaturdayCheckedListener(this));
        sundayToggle.setOnCheckedChangeListener(new SundayCheckedListener(this));

        unlockLayout.setOnClickListener(new UnlockClickListener(this));

        // Loaded again on every view creation, so the name, icon and stored range reflect the
        // database at that moment.
        final Snapshot application = SollatorDao.getApplication(context, applicationId);
        final Resources resources = context.getResources();
        descriptionTextView.setText(resources.getString(R.string.description_edit_bock_range, application.getName()));
        appIconImageView.setImageDrawable(AppUtils.bytesToDrawable(context, application.getIcon()));
        appNameTextView.setText(application.getName());

        final String blockRanges = application.getBlockRanges();
        // Null, empty or an empty array (compared ignoring case) all mean no stored range.
        if (blockRanges == null || blockRanges.isEmpty() || blockRanges.equalsIgnoreCase("[]")) {
            final long fromMilliseconds = TimeUnit.HOURS.toMillis(fromHour) + TimeUnit.MINUTES.toMillis(fromMinute);
            final String fromDate = AppUtils.formatDateUtcLocale(fromMilliseconds, AppUtils.getTimeFormatPattern(context));
            fromTextView.setText(fromDate);

            final long toMilliseconds = TimeUnit.HOURS.toMillis(toHour) + TimeUnit.MINUTES.toMillis(toMinute);
            final String toDate = AppUtils.formatDateUtcLocale(toMilliseconds, AppUtils.getTimeFormatPattern(context));
            toTextView.setText(toDate);

            // Checking this box runs DuringAllDayCheckedListener, which replaces the 08:00–17:00
            // just shown with 00:00–23:59; checking the repeat box then switches all seven toggles
            // on through RepeatAllDaysCheckedListener.
            duringAllDayCheckBox.setChecked(true);
            repeatAllDaysCheckBox.setChecked(true);
            // With no range stored, the unlock row is shown only when application.isBlocked() is
            // true.
            if (!application.isBlocked()) {
                unlockLayout.setVisibility(View.GONE);
            }
        } else {
            // If the JSON cannot be read these stay 0 and empty: both ends show 00:00 and the day
            // toggles keep their layout state.
            long fromMilliseconds = 0l;
            long toMilliseconds = 0l;
            String[] daysOfTheWeek = {};
            try {
                // Only the first range of the array is read; the times are milliseconds since
                // midnight and the days a colon-separated string, as written by
                // onOptionsItemSelected.
                final JSONObject jsonObject = new JSONArray(blockRanges).getJSONObject(0);
                fromMilliseconds = jsonObject.getLong("fromTimeOfDay");
                toMilliseconds = jsonObject.getLong("thruTimeOfDay");
                daysOfTheWeek = jsonObject.getString("daysOfTheWeek").split(":");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Whole hours first, then the leftover minutes; e.g. 30,600,000 ms gives 8 h, and 510
            // − 480 = 30 min, so 08:30.
            fromHour = (int) TimeUnit.MILLISECONDS.toHours(fromMilliseconds);
            fromMinute = (int) (TimeUnit.MILLISECONDS.toMinutes(fromMilliseconds) - TimeUnit.HOURS.toMinutes(fromHour));

            toHour = (int) TimeUnit.MILLISECONDS.toHours(toMilliseconds);
            toMinute = (int) (TimeUnit.MILLISECONDS.toMinutes(toMilliseconds) - TimeUnit.HOURS.toMinutes(toHour));

            // When the stored window is 00:00–23:59 the box's listener writes the same values
            // back, so nothing moves.
            duringAllDayCheckBox.setChecked(fromHour == 0 && fromMinute == 0 && toHour == 23 && toMinute == 59);
            if (daysOfTheWeek.length > 5) {
                // Flags run Monday to Sunday with "1" meaning on; each change runs that day's
                // listener, which updates the repeat box.
                mondayToggle.setChecked(daysOfTheWeek[0].equalsIgnoreCase("1"));
                tuesdayToggle.setChecked(daysOfTheWeek[1].equalsIgnoreCase("1"));
                wednesdayToggle.setChecked(daysOfTheWeek[2].equalsIgnoreCase("1"));
                thursdayToggle.setChecked(daysOfTheWeek[3].equalsIgnoreCase("1"));
                fridayToggle.setChecked(daysOfTheWeek[4].equalsIgnoreCase("1"));
                saturdayToggle.setChecked(daysOfTheWeek[5].equalsIgnoreCase("1"));
                sundayToggle.setChecked(daysOfTheWeek[6].equalsIgnoreCase("1"));
            }

            // Labels are formatted from the stored milliseconds rather than from the recomputed
            // fields.
            final String fromDate = AppUtils.formatDateUtcLocale(fromMilliseconds, AppUtils.getTimeFormatPattern(context));
            fromTextView.setText(fromDate);

            final String toDate = AppUtils.formatDateUtcLocale(toMilliseconds, AppUtils.getTimeFormatPattern(context));
            toTextView.setText(toDate);
        }
        // Applied last so times edited before the view was rebuilt replace those read from
        // storage, labels included.
        if (editedTimes != null) {
            fromHour = editedTimes[0];
            fromMinute = editedTimes[1];
            toHour = editedTimes[2];
            toMinute = editedTimes[3];
            fromTextView.setText(AppUtils.formatDateUtcLocale(TimeUnit.HOURS.toMillis(fromHour) + TimeUnit.MINUTES.toMillis(fromMinute), AppUtils.getTimeFormatPattern(context)));
            toTextView.setText(AppUtils.formatDateUtcLocale(TimeUnit.HOURS.toMillis(toHour) + TimeUnit.MINUTES.toMillis(toMinute), AppUtils.getTimeFormatPattern(context)));
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A setup host is told on every resume, not only the first.
        if (displayedFromSetup) {
            editBlockRangeListener.onEditResumed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed if they were ever created.
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_edit_block_range, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case R.id.menu_edit_block_range_done:

                // Each answer is taken both from its checkbox and from the state it summarises.
                final boolean repeat = repeatAllDaysCheckBox.isChecked();
                final boolean allDaySelected = mondayToggle.isChecked() && tuesdayToggle.isChecked() && wednesdayToggle.isChecked() &&
                        thursdayToggle.isChecked() && fridayToggle.isChecked() && saturdayToggle.isChecked() && sundayToggle.isChecked();
                final boolean allDay = fromHour == 0 && fromMinute == 0 && toHour == 23 && toMinute == 59;
                // Sent unchanged when the week and the day are both fully covered, and tracked as
                // "Block App".
                String blockRanges = "[]";

                // A range is written when neither the repeat box nor the toggles cover all seven
                // days, or neither the all-day box nor the time fields cover 00:00–23:59. Example:
                // all days on with 00:00–23:59 sends "[]"; Monday to Friday with 08:00–17:00
                // writes a range.
                if ((!repeat && !allDaySelected) || (!duringAllDayCheckBox.isChecked() && !allDay)) {
                    EventTracker.trackUserAction("Save Block Range");

                    // Example: 08:00 gives 28,800,000 ms and 17:00 gives 61,200,000 ms.
                    final long fromMilliseconds = TimeUnit.HOURS.toMillis(fromHour) + TimeUnit.MINUTES.toMillis(fromMinute);
                    final long toMilliseconds = TimeUnit.HOURS.toMillis(toHour) + TimeUnit.MINUTES.toMillis(toMinute);
                    // Seven flags, Monday first, colon-separated with no trailing colon; weekdays
                    // only gives "1:1:1:1:1:0:0", the format onCreateView splits on ":".
                    String daysOfTheWeek = "";
                    daysOfTheWeek = daysOfTheWeek + (mondayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (tuesdayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (wednesdayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (thursdayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (fridayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (saturdayToggle.isChecked() ? "1:" : "0:");
                    daysOfTheWeek = daysOfTheWeek + (sundayToggle.isChecked() ? "1" : "0");

                    // A one-element array using the keys onCreateView reads; repeatAllDays is
                    // written too but not read back in this class.
                    final JSONArray jsonArray = new JSONArray();
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fromTimeOfDay", fromMilliseconds);
                        jsonObject.put("thruTimeOfDay", toMilliseconds);
                        jsonObject.put("repeatAllDays", repeatAllDaysCheckBox.isChecked());
                        jsonObject.put("daysOfTheWeek", daysOfTheWeek);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    blockRanges = jsonArray.toString();
                } else {
                    EventTracker.trackUserAction("Block App");
                }
                // Queued on both paths; blockRanges is either "[]" or that array.
                SyncScheduler.queueApplicationBlockWithRanges(context, applicationId, blockRanges);
                // From setup the host decides what follows through onEditFinished.
                if (displayedFromSetup) {
                    editBlockRangeListener.onEditFinished();
                } else {
                    // Outside setup, pops via popBackStack() when getBackStackEntryCount() is above
                    // zero, otherwise navigates up to the parent activity.
                    final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                    } else {
                        NavUtils.navigateUpFromSameTask(getActivity());
                    }
                }
                // Reported as handled so the item is not passed on.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
