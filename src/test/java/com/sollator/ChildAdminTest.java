package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.activity.AdminActivity;
import com.sollator.activity.SubAdminActivity;
import com.sollator.adapter.CallLogEntry;
import com.sollator.adapter.WebActivityItem;
import com.sollator.database.CacheDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.CallType;
import com.zain.tammini.R;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9, J10, J12: a child's phone use, apps and blocking, and settings, in the child's tabs of the parent's screen. */
public class ChildAdminTest extends AppTestCase {

    private long deviceId;
    private String today;

    private void setUpChild() throws Exception {
        setUpParentPhone();
        deviceId = addChildPhone("Sara");
        today = AppUtils.formatDate(System.currentTimeMillis(), AppUtils.datePattern) + " ";
    }

    /** Synchronises, opens the parent's screen, taps the child in the family list and picks its tab. */
    private AdminActivity openChild(int tab) throws Exception {
        syncNow();
        return showChild(Robolectric.buildActivity(AdminActivity.class).setup().get(), tab);
    }

    private static AdminActivity showChild(AdminActivity activity, int tab) {
        RecyclerView family = activity.findViewById(R.id.admin_family_rv);
        family.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_vertical_item_textview).performClick();
        frames(activity);
        TabLayout tabs = activity.findViewById(R.id.admin_toolbar_child_tab_tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        frames(activity);
        return activity;
    }

    /** A row of a list as its adapter draws it. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void phoneUseShowsAppsCallsAndWebPagesOfTheDay() throws Exception {
        setUpChild();
        long maps = stub.addApplication(deviceId, "Maps", png(), "com.example.maps");
        stub.addApplicationUse(maps, today + "09:00:00", today + "09:05:30");
        stub.addApplicationUse(maps, today + "10:00:00", today + "10:01:00");
        long chess = stub.addApplication(deviceId, "Chess", null, "com.example.chess");
        stub.addApplicationUse(chess, today + "11:00:00", today + "11:00:45");
        stub.addApplicationUse(chess, today + "11:30:00", today + "11:30:20");
        stub.addCallLog(deviceId, "5550001", 3, today + "08:00:00", 0);
        stub.addCallLog(deviceId, "5550002", 1, today + "09:00:00", 65);
        stub.addCallLog(deviceId, "5550003", 2, today + "10:00:00", 30);
        stub.addCallLog(deviceId, "5550004", 1, AppUtils.formatDate(System.currentTimeMillis() - AppUtils.millisPerDay, AppUtils.datePattern) + " 20:00:00", 10);
        stub.addWebVisit(deviceId, "Example", "http://example.com/a", "example.com", today + "12:00:00", png());
        AdminActivity activity = openChild(1);

        ListView apps = activity.findViewById(R.id.child_app_use_list);
        assertEquals(2, apps.getAdapter().getCount());
        View mapsRow = row(apps, 0);
        assertEquals("Maps", text(mapsRow, R.id.app_use_list_item_app_name));
        assertEquals("6m 30s", text(mapsRow, R.id.app_use_list_item_total_time));
        apps.performItemClick(mapsRow, 0, 0);
        View sessions = row(apps, 0).findViewById(R.id.app_use_list_item_use_detail_ll);
        assertEquals(View.VISIBLE, sessions.getVisibility());
        assertEquals(2, ((ViewGroup) sessions).getChildCount());
        assertNotEquals(drawnColour(row(apps, 0).findViewById(R.id.application_use_list_item_detail_iv)),
                drawnColour(row(apps, 1).findViewById(R.id.application_use_list_item_detail_iv)));
        // A row recycled from Maps shows Chess's own sessions, though both apps have two.
        apps.performItemClick(row(apps, 1), 1, 0);
        View recycled = apps.getAdapter().getView(1, row(apps, 0), apps);
        assertEquals(text(row(apps, 1), R.id.app_list_item_detail_duration_tv), text(recycled, R.id.app_list_item_detail_duration_tv));

        activity.findViewById(R.id.child_phone_usage_call_log_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView calls = activity.findViewById(R.id.child_call_log_list);
        assertEquals(3, calls.getAdapter().getCount());
        assertEquals(CallType.OUTCALL, ((CallLogEntry) calls.getAdapter().getItem(0)).getCallType());
        assertEquals(CallType.INCALL, ((CallLogEntry) calls.getAdapter().getItem(1)).getCallType());
        assertEquals(CallType.MISSED, ((CallLogEntry) calls.getAdapter().getItem(2)).getCallType());
        assertEquals("5550002", ((CallLogEntry) calls.getAdapter().getItem(1)).getNumber());
        // The day before has one call, the one before none: its list is hidden.
        View previous = activity.findViewById(R.id.child_call_log_hn).findViewById(R.id.history_navigation_previous_b);
        previous.performClick();
        assertEquals(1, calls.getAdapter().getCount());
        assertEquals("5550004", ((CallLogEntry) calls.getAdapter().getItem(0)).getNumber());
        previous.performClick();
        assertEquals(View.GONE, calls.getVisibility());
        // Back to today (the day shown is remembered across these screens).
        View next = activity.findViewById(R.id.child_call_log_hn).findViewById(R.id.history_navigation_next_b);
        next.performClick();
        next.performClick();
        assertEquals(View.VISIBLE, calls.getVisibility());
        assertEquals(3, calls.getAdapter().getCount());

        activity.findViewById(R.id.child_phone_usage_web_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView pages = activity.findViewById(R.id.child_web_activity_list);
        assertEquals(1, pages.getAdapter().getCount());
        final WebActivityItem page = (WebActivityItem) pages.getAdapter().getItem(0);
        assertEquals("Example", page.getTitle());
        waitFor(() -> page.getFavicon() != null);
        assertTrue(CacheDao.hasFavicon(context, "example.com"));
        activity.findViewById(R.id.child_web_activity_hn).findViewById(R.id.history_navigation_previous_b).performClick();
        assertEquals(View.GONE, pages.getVisibility());
    }

    /** The app list of the child's tab, once its loading task has filled it. */
    private ListView appList(AdminActivity activity, final int count) throws Exception {
        final ListView list = activity.findViewById(R.id.child_app_list);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps an app of the list and answers the dialog, if one comes, with the given button. */
    private static Dialog tapApp(ListView list, int position, int button) {
        Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(row(list, position), position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == before) {
            return null;
        }
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The block-range editor as the started intent opens it. */
    private static SubAdminActivity editor(Intent intent) {
        assertEquals(SubAdminActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("fragment_id", 0));
        return Robolectric.buildActivity(SubAdminActivity.class, intent).setup().get();
    }

    private static void pickTime(Activity activity, int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The stand-in's record of the given kind ("applications", "devices") with the given id. */
    private JSONObject record(String kind, long id) throws Exception {
        JSONArray all = (JSONArray) stub.query(EMAIL, kind);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + kind + " " + id);
    }

    @Test
    public void appsAreBlockedAtAllTimesOrInARangeAndUnblocked() throws Exception {
        setUpChild();
        long chess = stub.addApplication(deviceId, "Chess", png(), "com.example.chess");
        long maps = stub.addApplication(deviceId, "Maps", null, "com.example.maps");
        AdminActivity activity = openChild(2);
        ListView list = appList(activity, 2);
        assertEquals(View.GONE, activity.findViewById(R.id.child_app_list_disabled_ll).getVisibility());

        tapApp(list, 0, R.id.dialog_warning_positive_b);
        assertNotEquals(drawnColour(row(list, 0).findViewById(R.id.application_list_item_lock)),
                drawnColour(row(list, 1).findViewById(R.id.application_list_item_lock)));
        tapApp(list, 1, R.id.dialog_warning_negative_b);
        SubAdminActivity sub = editor(shadowOf(activity).getNextStartedActivity());
        assertEquals("Maps", text(sub.findViewById(R.id.sub_admin_container), R.id.edit_block_range_app_name_tv));
        sub.findViewById(R.id.edit_block_range_saturday_tb).performClick();
        sub.findViewById(R.id.edit_block_range_sunday_tb).performClick();
        pickTime(sub, R.id.edit_block_range_from_ll, 9, 30);
        pickTime(sub, R.id.edit_block_range_to_ll, 16, 45);
        shadowOf(sub).clickMenuItem(R.id.menu_edit_block_range_done);
        syncNow();
        assertTrue(record("applications", chess).getBoolean("blocked"));
        assertEquals("[]", record("applications", chess).getString("blockRanges"));
        JSONObject range = new JSONArray(record("applications", maps).getString("blockRanges")).getJSONObject(0);
        assertTrue(record("applications", maps).getBoolean("blocked"));
        assertEquals(34200000L, range.getLong("fromTimeOfDay"));
        assertEquals(60300000L, range.getLong("thruTimeOfDay"));
        assertEquals("1:1:1:1:1:0:0", range.getString("daysOfTheWeek"));

        // Unblocking: the blocked app opens its editor, whose unlock row asks first.
        list.performItemClick(row(list, 0), 0, 0);
        sub = editor(shadowOf(activity).getNextStartedActivity());
        sub.findViewById(R.id.edit_block_range_unlock_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_positive_b).performClick();
        syncNow();
        assertFalse(record("applications", chess).getBoolean("blocked"));

        stub.setDeviceConfiguration(deviceId, "app_usage", "disabled");
        syncNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.child_app_list_disabled_ll).getVisibility());
    }

    @Test
    public void blockRangeIsReadBackAsSavedAndAWholeWeekBlocksAtAllTimes() throws Exception {
        setUpChild();
        long maps = stub.addApplication(deviceId, "Maps", null, "com.example.maps");
        AdminActivity activity = openChild(2);
        final ListView list = appList(activity, 1);
        tapApp(list, 0, R.id.dialog_warning_negative_b);
        SubAdminActivity sub = editor(shadowOf(activity).getNextStartedActivity());
        for (int day : WEEKDAYS) {
            sub.findViewById(day).performClick();
        }
        pickTime(sub, R.id.edit_block_range_from_ll, 20, 0);
        pickTime(sub, R.id.edit_block_range_to_ll, 22, 15);
        shadowOf(sub).clickMenuItem(R.id.menu_edit_block_range_done);
        syncNow();
        String pattern = AppUtils.getTimeFormatPattern(context);
        final String from = AppUtils.formatDateUtcLocale(72000000L, pattern);
        final String to = AppUtils.formatDateUtcLocale(80100000L, pattern);
        final String expected = context.getString(R.string.weekends) + " " + context.getString(R.string.from_time_to_time, from, to).toLowerCase();
        waitFor(() -> expected.equals(text(row(list, 0), R.id.application_list_item_extrainfo)));

        list.performItemClick(row(list, 0), 0, 0);
        ActivityController<SubAdminActivity> editing = Robolectric.buildActivity(SubAdminActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        sub = editing.get();
        assertEquals(from, text(sub.findViewById(R.id.sub_admin_container), R.id.edit_block_range_from_tv));
        assertEquals(to, text(sub.findViewById(R.id.sub_admin_container), R.id.edit_block_range_to_tv));
        for (int day : WEEKDAYS) {
            assertFalse(((CompoundButton) sub.findViewById(day)).isChecked());
        }
        assertTrue(((CompoundButton) sub.findViewById(R.id.edit_block_range_sunday_tb)).isChecked());
        assertFalse(((CompoundButton) sub.findViewById(R.id.edit_block_range_during_all_day_cb)).isChecked());
        // Turning the phone keeps a time picked and not yet saved.
        pickTime(sub, R.id.edit_block_range_from_ll, 7, 0);
        sub = editing.recreate().get();
        assertEquals(AppUtils.formatDateUtcLocale(25200000L, pattern), text(sub.findViewById(R.id.sub_admin_container), R.id.edit_block_range_from_tv));
        assertTrue(((CompoundButton) sub.findViewById(R.id.edit_block_range_sunday_tb)).isChecked());

        sub.findViewById(R.id.edit_block_range_repeat_all_days_cb).performClick();
        sub.findViewById(R.id.edit_block_range_during_all_day_cb).performClick();
        shadowOf(sub).clickMenuItem(R.id.menu_edit_block_range_done);
        syncNow();
        assertEquals("[]", record("applications", maps).getString("blockRanges"));
    }

    private static final int[] WEEKDAYS = {R.id.edit_block_range_monday_tb, R.id.edit_block_range_tuesday_tb,
            R.id.edit_block_range_wensday_tb, R.id.edit_block_range_thursday_tb, R.id.edit_block_range_friday_tb};

    @Test
    public void blockingStopsAtThePlansMaximumOfBlockedApps() throws Exception {
        setUpChild();
        for (String name : new String[] {"Chess", "Maps", "Video"}) {
            stub.addApplication(deviceId, name, null, "com.example." + name.toLowerCase());
        }
        ListView list = appList(openChild(2), 3);
        assertNotNull(tapApp(list, 0, R.id.dialog_warning_positive_b));
        assertNotNull(tapApp(list, 1, R.id.dialog_warning_positive_b));
        assertNull(tapApp(list, 2, R.id.dialog_warning_positive_b));
        syncNow();
        JSONArray apps = (JSONArray) stub.query(EMAIL, "applications");
        assertFalse(apps.getJSONObject(2).getBoolean("blocked"));
        assertTrue(apps.getJSONObject(1).getBoolean("blocked"));
    }

    /** Types a password into the dialog's field and taps its button. */
    private static void answer(int field, String password, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(password);
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wipe(AdminActivity activity, String password) {
        activity.findViewById(R.id.child_settings_wipe_b).performClick();
        answer(R.id.sollator_dialog_wipe_password_et, password, R.id.dialog_sollator_do_wipe_b);
    }

    @Test
    public void childPhoneIsWipedOrRemovedAfterTheParentsPassword() throws Exception {
        setUpChild();
        final long other = addChildPhone("Omar");
        final AdminActivity activity = openChild(3);
        assertEquals("Sara", text(activity.findViewById(R.id.admin_container_fl), R.id.child_settings_name_tv));

        wipe(activity, "");
        assertEquals(context.getString(R.string.error_password_required), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sollator_cancel_wipe_b).performClick();
        wipe(activity, "wrong");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_positive_b).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(record("devices", deviceId).getBoolean("wipe"));

        wipe(activity, PASSWORD);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_positive_b).performClick();
        waitFor(() -> record("devices", deviceId).getBoolean("wipe"));
        assertTrue(record("devices", deviceId).isNull("memberId"));
        // The wiped child leaves the drawer; the screen goes back to the family, where Omar is left.
        waitFor(() -> activity.findViewById(R.id.admin_family_rv).getVisibility() == View.VISIBLE);

        showChild(activity, 3).findViewById(R.id.child_settings_remove_b).performClick();
        answer(R.id.sollator_dialog_confirm_password_et, PASSWORD, R.id.dialog_sollator_do_confirm_password_b);
        waitFor(() -> record("devices", other).isNull("memberId"));
        assertFalse(record("devices", other).getBoolean("wipe"));
    }

    @Test
    public void remoteWipeIsOfferedOnlyWhereThePlanAllowsIt() throws Exception {
        setUpChild();
        stub.setPlan(EMAIL, 5, 7, 3, 2, false, 1, 1, 1, false, "{\"en\":\"Basic\"}");
        Dialog before = ShadowDialog.getLatestDialog();
        openChild(3).findViewById(R.id.child_settings_wipe_b).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
