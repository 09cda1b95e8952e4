/*
 * Robolectric tests walk a child's phone through being linked to a family member, the member setup
 * wizard, the password-guarded child home, and the locker shown over blocked apps and over removal
 * of the device administrator. Each test seeds the `stub` backend, stores the login through
 * DeviceSetup and PreferenceStore, then builds activities and clicks their views. Checks cover the
 * intents that were started and what the backend recorded. An intent captured from one activity's
 * shadow is fed into the next built activity, so steps run in the order the app starts its
 * screens. Background work is awaited with waitFor and pushed to the backend with syncNow.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollator.account.AppMonitor;
import com.sollator.account.DeviceSetup;
import com.sollator.account.SyncScheduler;
import com.sollator.activity.ChildActivity;
import com.sollator.activity.LockerActivity;
import com.sollator.activity.LockerType;
import com.sollator.activity.MainActivity;
import com.sollator.activity.SetupMemberActivity;
import com.sollator.activity.SetupProfileActivity;
import com.sollator.activity.WelcomeActivity;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.receiver.AdminReceiver;
import com.sollator.util.UserRole;
import com.zain.tammini.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowToast;

/** J16-J19: linking a child's phone, its setup, its home behind the password, locked apps. */
public class ChildPhoneTest extends AppTestCase {
    /**
     * Package names used both for the backend's application records and for the shadow usage
     * events, so a foreground event can be matched to an application that was queued for blocking.
     */
    private static final String GAME = "com.example.game";
    private static final String CHESS = "com.example.chess";

    /** This phone signed in to an account with a plan and linked to its child Anna; its device id. */
    private long linkChildPhone() throws Exception {
        stub.addAccount(EMAIL, PASSWORD, "Parent");
        stub.setPlan(EMAIL, 5, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        DeviceSetup.storeLogin(context, EMAIL, PASSWORD);
        // createMember's result goes straight into registerDevice, so the phone's device record on
        // the backend points at the new member; getDeviceId then reads that device's id back
        // through DeviceSetup.
        DeviceSetup.registerDevice(context, DeviceSetup.createMember(context, "Anna"));
        // The role and linked flag are written straight into preferences, skipping the profile
        // screens, so activities built afterwards act as on a linked child phone.
        PreferenceStore.setUserRole(context, UserRole.MEMBER);
        PreferenceStore.setDeviceLinked(context, true);
        return DeviceSetup.getDeviceId(context);
    }

    /**
     * Casts to TextView, which also covers buttons, since Button extends TextView; the locker's
     * positive and negative buttons are read this way.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the most recently shown dialog is searched, so this must run after the dialog opens,
     * and views of an earlier dialog cannot be reached through it.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * setup() runs create, start and resume before the password is entered, so the locker's views
     * exist when they are filled in.
     */
    private static LockerActivity submit(Intent lock, String password) {
        return submit(Robolectric.buildActivity(LockerActivity.class, lock).setup().get(), password);
    }

    /**
     * Returns the same locker so callers can wait on isFinishing, because the password check may
     * finish after the click returns.
     */
    private static LockerActivity submit(LockerActivity locker, String password) {
        ((EditText) locker.findViewById(R.id.locker_password_et)).setText(password);
        locker.findViewById(R.id.locker_positive_b).performClick();
        return locker;
    }

    /**
     * Reads intents started through the application context rather than through an activity, which
     * is how AppMonitor and AdminReceiver start the locker. Robolectric removes the intent it
     * returns, so a second call gives null unless something new was started.
     */
    private static Intent startedByApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The mode travels as the LockerType's int value under the same extra that the blocked-app
     * test reads back with getIntExtra.
     */
    private Intent lock(LockerType type) {
        return new Intent(context, LockerActivity.class).setAction("action_lock").putExtra("extra_lock_mode", type.getValue());
    }

    @Test
    public void childPhoneIsLinkedToAChild() throws Exception {
        // A "+" in the family's email, which the new-child form highlights.
        String family = "noura.aldosari+kids@example.com";
        // The account gets one member but no plan yet, so the first attempt to link to that member
        // is refused.
        stub.addAccount(family, PASSWORD, "Parent");
        stub.addMember(family, "Anna");
        DeviceSetup.storeLogin(context, family, PASSWORD);
        SetupProfileActivity activity = Robolectric.buildActivity(SetupProfileActivity.class).setup().get();
        activity.findViewById(R.id.choose_profile_member_access_b).performClick();
        // The child list loads in the background, so the wait requires the RecyclerView to exist
        // and to hold exactly one row, the seeded member.
        waitFor(() -> activity.findViewById(R.id.select_child_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.select_child_rv)).getChildCount() == 1);
        RecyclerView list = activity.findViewById(R.id.select_child_rv);
        TextView anna = list.getChildAt(0).findViewById(R.id.child_vertical_item_textview);
        assertEquals("Anna", anna.getText().toString());
        // Without a plan the server refuses the phone (714).
        anna.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_title_tv) != null);
        assertEquals(activity.getString(R.string.subscription_not_set_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_title_tv)).getText().toString());
        clickInDialog(R.id.dialog_warning_positive_b);

        // With a plan: a new child, whose name is required.
        stub.setPlan(family, 5, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        // Switches from the child list to the new-child form. The first create click below is made
        // with the name field empty, so it should produce only the toast.
        activity.findViewById(R.id.select_child_new_b).performClick();
        waitFor(() -> activity.findViewById(R.id.create_child_b) != null);
        activity.findViewById(R.id.create_child_b).performClick();
        assertEquals(activity.getString(R.string.error_child_name_required), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.create_child_et)).setText("Ben");
        activity.findViewById(R.id.create_child_b).performClick();
        // Creating the child and registering the phone take a round trip, which ends when the next
        // screen is started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(SetupMemberActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONArray members = (JSONArray) stub.query(family, "members");
        JSONArray devices = (JSONArray) stub.query(family, "devices");
        // The new member is the second entry, index 1, after the seeded one. The single device
        // record points at it, so creating a child also registered this phone for that child.
        assertEquals(2, members.length());
        assertEquals(1, devices.length());
        assertEquals(members.getJSONObject(1).getLong("id"), devices.getJSONObject(0).getLong("memberId"));
        assertEquals("Ben", PreferenceStore.getMemberName(context));
        assertEquals(SetupMode.MEMBER_SETUP, PreferenceStore.getSetupUserStep(context));
    }

    @Test
    public void childPhoneSetupEndsOnTheFinishScreen() throws Exception {
        long phone = linkChildPhone();
        stub.addApplication(phone, "Game", null, GAME);
        stub.addApplication(addChildPhone("Omar"), "Chess", null, CHESS);
        syncNow();
        PreferenceStore.setSetupUserStep(context, SetupMode.MEMBER_SETUP);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Usage access starts out denied, so the first step has to send the user to the
        // usage-access settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        SetupMemberActivity activity = Robolectric.buildActivity(SetupMemberActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        // Step 1: the hint over the app list, then usage access through its settings.
        View hint = activity.findViewById(R.id.setup_member_first_hint_ll);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // Only this phone's apps, not those of Omar's phone.
        assertEquals(1, ((ListView) activity.findViewById(R.id.child_app_list)).getAdapter().getCount());
        activity.findViewById(R.id.setup_member_first_hint_b).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        // With usage access still denied, "next" shows a warning dialog whose positive button
        // opens the settings screen.
        activity.findViewById(R.id.setup_member_next_b).performClick();
        clickInDialog(R.id.dialog_warning_positive_b);
        Intent usage = screen.getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.getAction());
        // The mode is switched to allowed before the result is delivered, so the wizard sees
        // access granted and advances to step 2.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        screen.receiveResult(usage, Activity.RESULT_OK, null);

        // Step 2: device administration, asked from its dialog.
        assertEquals("Step 2 of 3", text(activity, R.id.setup_member_step_tv));
        clickInDialog(R.id.dialog_device_admin_b);
        Intent addAdmin = screen.getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.getAction());
        // The admin is activated on the shadow policy manager before the result arrives, just as
        // the system would after the user accepts.
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(context, AdminReceiver.class));
        screen.receiveResult(addAdmin, Activity.RESULT_OK, null);

        // Step 3: the location permission, then location off: skip.
        assertEquals("Step 3 of 3", text(activity, R.id.setup_member_step_tv));
        // The dialog of step 3 reuses the device-admin button id. Its click asks for fine location
        // permission.
        clickInDialog(R.id.dialog_device_admin_b);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, screen.getLastRequestedPermission().requestedPermissions[0]);
        LocationManager locations = context.getSystemService(LocationManager.class);
        // With both providers off, "next" shows a warning whose negative button skips location and
        // ends the wizard.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.setup_member_next_b).performClick();
        clickInDialog(R.id.dialog_warning_negative_b);

        assertEquals(WelcomeActivity.actionDisplayFinish, screen.getNextStartedActivity().getAction());
        assertEquals(SetupMode.FINISHED, PreferenceStore.getSetupUserStep(context));
        assertTrue(activity.isFinishing());
        // The phone's choices reach the server with its next sync: usage access given, location skipped.
        syncNow();
        // The backend lists configurations in the order the phone sent them: usage first, then
        // location mode. The loop checks that both belong to this phone.
        JSONArray settings = (JSONArray) stub.query(EMAIL, "configurations");
        for (int i = 0; i < 2; i++) {
            assertEquals(phone, settings.getJSONObject(i).getLong("deviceId"));
        }
        assertEquals("app_usage", settings.getJSONObject(0).getString("key"));
        assertEquals("enabled", settings.getJSONObject(0).getString("value"));
        assertEquals("location_mode", settings.getJSONObject(1).getString("key"));
        assertEquals("disabled", settings.getJSONObject(1).getString("value"));
    }

    @Test
    public void childHomeOpensWithThePasswordAndUnlinks() throws Exception {
        linkChildPhone();
        // Marking setup finished makes ChildActivity guard the home instead of reopening the
        // wizard.
        PreferenceStore.setSetupUserStep(context, SetupMode.FINISHED);
        ChildActivity guarded = Robolectric.buildActivity(ChildActivity.class).setup().get();
        // Without an unlock, ChildActivity closes itself and starts the locker; that captured
        // intent is then answered with the account password.
        assertTrue(guarded.isFinishing());
        LockerActivity locker = submit(shadowOf(guarded).getNextStartedActivity(), PASSWORD);
        assertEquals(locker.getString(R.string.passcode_view_sollator_block_description), text(locker, R.id.locker_description_tv));
        waitFor(locker::isFinishing);

        // The intent the locker starts after a correct password reopens ChildActivity, which now
        // stays open.
        ChildActivity home = Robolectric.buildActivity(ChildActivity.class, shadowOf(locker).getNextStartedActivity()).setup().get();
        assertFalse(home.isFinishing());
        assertEquals("This device is linked to " + EMAIL, text(home, R.id.child_unlink_description_tv));
        assertEquals("Anna", text(home, R.id.child_unlink_tv));
        home.findViewById(R.id.child_unlink_bb).performClick();
        clickInDialog(R.id.dialog_warning_positive_b);
        waitFor(home::isFinishing);

        // Unlinking clears the device's memberId on the backend but keeps the device record.
        assertTrue(((JSONArray) stub.query(EMAIL, "devices")).getJSONObject(0).isNull("memberId"));
        // Once the phone is unlinked, MainActivity routes to WelcomeActivity, which stays open
        // when built from that intent.
        Intent next = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(WelcomeActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void emptyOrWrongPasswordShowsTheError() throws Exception {
        linkChildPhone();
        // Each password gets a fresh locker built from the same SOLLATOR lock intent.
        for (String password : new String[] {"", "wrong"}) {
            LockerActivity locker = submit(lock(LockerType.SOLLATOR), password);
            View error = locker.findViewById(R.id.locker_error_tv);
            // The wait also requires that no dialog is showing, so the check has ended before the
            // locker is asserted to stay open.
            waitFor(() -> error.getVisibility() == View.VISIBLE
                    && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(locker.isFinishing());
            assertNull(shadowOf(locker).getNextStartedActivity());
        }
    }

    @Test
    public void blockedAppAndAdminRemovalAskThePassword() throws Exception {
        long phone = linkChildPhone();
        // Each application id returned by the backend is queued for blocking, and syncNow sends
        // both blocks.
        SyncScheduler.queueApplicationBlock(context, stub.addApplication(phone, "Game", null, GAME));
        SyncScheduler.queueApplicationBlock(context, stub.addApplication(phone, "Chess", null, CHESS));
        syncNow();
        ShadowUsageStatsManager usage = shadowOf(context.getSystemService(UsageStatsManager.class));
        // The event is placed 2000 ms in the past so that the later CHESS event, 1000 ms in the
        // past, becomes the most recent foreground app.
        usage.addEvent(GAME, System.currentTimeMillis() - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        AppMonitor.checkForegroundApp(context);
        Intent lock = startedByApp();
        assertEquals(LockerType.THIRD_PARTY.getValue(), lock.getIntExtra("extra_lock_mode", 0));
        // A second check with no new usage event starts nothing, so the locker is not requested
        // twice for the same foreground app.
        AppMonitor.checkForegroundApp(context);
        assertNull(startedByApp());
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class, lock).setup();
        LockerActivity locker = controller.get();
        // Home, then the second blocked app: the standing locker takes its lock.
        controller.pause().stop();
        usage.addEvent(CHESS, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        AppMonitor.checkForegroundApp(context);
        controller.newIntent(startedByApp()).restart().resume();
        assertEquals(locker.getString(R.string.passcode_view_app_block_description), text(locker, R.id.locker_description_tv));
        submit(locker, PASSWORD);
        waitFor(locker::isFinishing);
        controller.pause().stop().destroy();
        // CHESS is still the last foreground app, yet once the correct password was accepted and
        // the locker destroyed, the check starts nothing.
        AppMonitor.checkForegroundApp(context);
        assertNull(startedByApp());

        // Removing the device administrator.
        DevicePolicyManager policies = context.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(context, AdminReceiver.class);
        shadowOf(policies).setActiveAdmin(admin);
        // The receiver callback is called directly, as the system would when the user tries to
        // deactivate the administrator.
        new AdminReceiver().onDisableRequested(context, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLE_REQUESTED));
        Intent adminLock = startedByApp();
        assertEquals(LockerType.DEVICE_ADMINISTRATOR.getValue(), adminLock.getIntExtra("extra_lock_mode", 0));
        LockerActivity adminLocker = Robolectric.buildActivity(LockerActivity.class, adminLock).setup().get();
        assertEquals(adminLocker.getString(R.string.passcode_view_device_admin_block_explanation),
                text(adminLocker, R.id.locker_explanation_tv));
        assertEquals(adminLocker.getString(R.string.passcode_view_device_admin_block_description),
                text(adminLocker, R.id.locker_description_tv));
        assertEquals(adminLocker.getString(R.string.unlock), text(adminLocker, R.id.locker_positive_b));
        assertEquals(adminLocker.getString(R.string.cancel), text(adminLocker, R.id.locker_negative_b));
        submit(adminLocker, PASSWORD);
        // The admin is still active right after submit, so removal happens in the background and
        // is waited for on the next line.
        assertTrue(policies.isAdminActive(admin));
        waitFor(() -> !policies.isAdminActive(admin));
        assertEquals(adminLocker.getString(R.string.passcode_view_device_admin_unblock_description),
                text(adminLocker, R.id.locker_description_tv));
        // After removal the positive button only closes the locker.
        adminLocker.findViewById(R.id.locker_positive_b).performClick();
        assertTrue(adminLocker.isFinishing());
    }
}
