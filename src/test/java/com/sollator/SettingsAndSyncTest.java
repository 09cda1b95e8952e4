/*
 * Robolectric tests that drive the parent's settings screens and the sync service against the stub
 * server from AppTestCase, checking what the screens show and what the server and the local store
 * hold afterwards. The first test goes from the admin drawer into settings and opens the edit
 * screen from the intent that settings records. It feeds that screen a photo through the picker
 * and crop results, edits names and the password, confirms with the current password while the
 * activity is recreated mid-save, and then unlinks the phone. The second test queues a place and
 * an app block, runs the service that those queue calls start, and counts the sync broadcasts it
 * sends. The helpers keep one order: answer() consumes the oldest pending result request, so the
 * pick must be answered before the crop, and confirm() acts on whichever dialog opened last.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.account.SyncScheduler;
import com.sollator.activity.AdminActivity;
import com.sollator.activity.MainActivity;
import com.sollator.activity.SubAdminActivity;
import com.sollator.activity.WelcomeActivity;
import com.sollator.database.SollatorDao;
import com.sollator.fragment.SettingsFragment;
import com.sollator.geocode.PreferenceStore;
import com.sollator.service.SynchronizerService;
import com.zain.tammini.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 the parent's settings, J15 the synchronisation service. */
public class SettingsAndSyncTest extends AppTestCase {

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if no view under the given one has that id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the activity's last request for a result, then lets it resume as it would. */
    private static void answer(ActivityController<? extends Activity> controller, Intent result) {
        // getNextStartedActivityForResult removes the request it returns, so two calls answer two
        // starts in order. In the photo flow the first call answers the picker and the second the
        // crop, which is why the crop intent is only peeked at before its answer.
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, result);
        // The pause and resume act out returning from the other screen. The idle then runs
        // whatever the result handling posted to the main looper, so checks made right after
        // answer() see its effects.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressDone(SubAdminActivity edit) {
        // Each press runs the edit screen's checks again, which is why the test presses once more
        // after a refused password and after a wrong confirmation.
        shadowOf(edit).clickMenuItem(R.id.menu_settings_edit_done);
    }

    private void confirm(String password) {
        // Works on the latest dialog, so it must follow the press that opens the password prompt,
        // before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.sollator_dialog_confirm_password_et)).setText(password);
        dialog.findViewById(R.id.dialog_sollator_do_confirm_password_b).performClick();
    }

    @Test
    public void parentEditsTheAccountThenUnlinksThisPhone() throws Exception {
        // Two children are added and synced before the admin screen is built, so settings lists
        // exactly two rows, in the order they were added.
        setUpParentPhone();
        addChildPhone("Sam");
        addChildPhone("Lina");
        syncNow();
        ActivityController<AdminActivity> adminController = Robolectric.buildActivity(AdminActivity.class).setup();
        AdminActivity admin = adminController.get();
        // Settings from the drawer; the drawer slides only while drawn, so it opens and closes at once here.
        DrawerLayout drawerLayout = admin.findViewById(R.id.admin_drawer_dl);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = admin.findViewById(R.id.admin_drawer_rv);
        ArrayList<View> rows = new ArrayList<>();
        // The match is the row's label view, so the click goes to its parent, the row itself. An
        // empty match would fail on get(0).
        drawer.findViewsWithText(rows, admin.getString(R.string.admin_section_settings), View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).performClick();
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // Idling runs the fragment transaction that the drawer click posted. Without it
        // findFragmentByTag could return null and getView would fail.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment settings = (SettingsFragment) admin.getSupportFragmentManager().findFragmentByTag(SettingsFragment.fragmentTag);
        View screen = settings.getView();
        assertEquals("Parent", text(screen, R.id.settings_admin_name_tv));
        assertEquals(EMAIL, text(screen, R.id.settings_admin_email_tv));
        ViewGroup children = screen.findViewById(R.id.settings_child_list_ll);
        assertEquals(2, children.getChildCount());
        assertEquals("Sam", text(children.getChildAt(0), R.id.child_horizontal_item_textview));

        shadowOf(admin).clickMenuItem(R.id.menu_settings_edit);
        // Robolectric records the start instead of launching it, so the edit screen is built by
        // hand from the recorded intent, whose fragment_id extra must be 6.
        Intent editIntent = shadowOf(admin).getNextStartedActivity();
        assertEquals(6, editIntent.getIntExtra("fragment_id", 0));
        ActivityController<SubAdminActivity> editController = Robolectric.buildActivity(SubAdminActivity.class, editIntent).setup();
        SubAdminActivity edit = editController.get();

        // A new photo: the picker gives an image, the crop writes its square.
        edit.findViewById(R.id.settings_edit_admin_photo_riv).performClick();
        // A 300x300 bitmap is written as PNG to the cache directory, and its file Uri becomes the
        // picker's answer.
        File picked = new File(context.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(editController, new Intent().setData(Uri.fromFile(picked)));
        // Peeking leaves the crop request queued for the next answer(). The crop screen is never
        // run, so the test writes the image to the crop's EXTRA_OUTPUT path itself and answers
        // with an empty intent.
        Uri cropOutput = shadowOf(edit).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropOutput.getPath())) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(editController, new Intent());

        // A name edited, then put back after a pause, is not sent; a child that a sync adds meanwhile gets a row.
        ViewGroup editChildren = edit.findViewById(R.id.settings_edit_child_list_ll);
        ((TextView) editChildren.getChildAt(1).findViewById(R.id.child_horizontal_item_edit_et)).setText("Leena");
        // While the screen is paused, a sync adds a third child, and on resume the list has three
        // rows. The second child's name is then set back to its old value, so the server check
        // below finds that member unchanged.
        editController.pause();
        addChildPhone("Omar");
        syncNow();
        editController.resume();
        assertEquals(3, editChildren.getChildCount());
        ((TextView) editChildren.getChildAt(1).findViewById(R.id.child_horizontal_item_edit_et)).setText("Lina");
        ((TextView) edit.findViewById(R.id.settings_edit_admin_name_et)).setText("Parent Two");
        ((TextView) edit.findViewById(R.id.settings_edit_admin_username_et)).setText("parent2");
        ((TextView) editChildren.getChildAt(0).findViewById(R.id.child_horizontal_item_edit_et)).setText("Samuel");
        ((TextView) edit.findViewById(R.id.settings_edit_admin_password_et)).setText("short");
        // "short" has five characters and is refused with the length toast. The field is then
        // given a longer password before the next press.
        pressDone(edit);
        assertEquals(edit.getString(R.string.error_password_length), ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.settings_edit_admin_password_et)).setText("newsecret1");

        // The current password is asked; a wrong one is refused and nothing changes.
        pressDone(edit);
        // The stub refuses the wrong password. Waiting for its toast and then reading the server's
        // admin name shows that nothing was saved.
        confirm("wrong-one");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Parent", ((JSONObject) stub.query(EMAIL, "admin")).getString("name"));
        // A fresh press is needed to bring the password prompt back after the refusal.
        pressDone(edit);
        // The phone turns while the save waits for the server: the new window shows its progress.
        synchronized (stub) {
            // The confirm, the recreate and the checks all run while this thread holds the stub's
            // monitor, so any stub code that synchronizes on it cannot finish the save until the
            // block ends. The progress dialog is therefore still up when the activity is
            // recreated, and the new instance must show a dialog of its own.
            confirm(PASSWORD);
            Dialog progress = ShadowDialog.getLatestDialog();
            editController.recreate();
            assertNotSame(progress, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Once the monitor is released, the save completes and the credentials-changed dialog
        // becomes the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_credentials_changed_b) != null);
        // The server now holds the new name, username, photo and password, with the first child
        // renamed and the second back at its old name.
        JSONObject account = (JSONObject) stub.query(EMAIL, "admin");
        assertEquals("Parent Two", account.getString("name"));
        assertEquals("parent2", account.getString("username"));
        assertFalse(account.isNull("photo"));
        assertTrue(stub.passwordMatches(EMAIL, "newsecret1"));
        assertEquals("Samuel", ((JSONArray) stub.query(EMAIL, "members")).getJSONObject(0).getString("name"));
        assertEquals("Lina", ((JSONArray) stub.query(EMAIL, "members")).getJSONObject(1).getString("name"));
        Dialog changed = ShadowDialog.getLatestDialog();
        // The dialog shows the new username in its email field.
        assertEquals("parent2", ((TextView) changed.findViewById(R.id.dialog_credentials_changed_email_tv)).getText().toString());
        // OK navigates up to the settings, which the platform does (the test host has no task to go back in).
        changed.findViewById(R.id.dialog_credentials_changed_b).performClick();

        // Back on the settings, then unlink this phone.
        adminController.pause().resume();
        // These checks reuse the views fetched before editing, so they pass only if the settings
        // fragment refreshes those same views when the admin screen resumes.
        assertEquals("Parent Two", text(screen, R.id.settings_admin_name_tv));
        assertEquals("Samuel", text(children.getChildAt(0), R.id.child_horizontal_item_textview));
        // Unlinking asks for confirmation in a warning dialog. Its positive button starts the
        // unlink, which finishes the admin screen with result code 888 and empties the local
        // device list.
        screen.findViewById(R.id.settings_unlink_b).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_positive_b).performClick();
        waitFor(admin::isFinishing);
        assertEquals(888, shadowOf(admin).getResultCode());
        assertTrue(SollatorDao.getDevicesWithMembers(context).isEmpty());
        // With no devices stored locally, a fresh launch of the main activity starts the welcome
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceSendsQueuedChangesThenPullsAndAnnouncesEachKind() throws Exception {
        setUpParentPhone();
        // The child phone's id ties the server-side application and location to that phone, and it
        // is used later to read the local rows.
        long phone = addChildPhone("Sam");
        long game = stub.addApplication(phone, "Game", null, "com.example.game");
        stub.addLocation(phone, 24.7114, 46.6744, "2024-03-05 09:30:00");
        final List<String> announced = new ArrayList<>();
        // There is one action per synced kind, each named "<kind>_synchronized". The receiver
        // records every action it gets, repeats included.
        IntentFilter filter = new IntentFilter();
        for (String kind : new String[] {"admin", "member", "device", "order", "device_configuration", "application",
                "waypoint", "application_use", "call_logs", "web_activity", "location"}) {
            filter.addAction(kind + "_synchronized");
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add(intent.getAction());
            }
        }, filter);

        // What the places and app screens queue; each start asks for the service.
        SyncScheduler.queueLocationPost(context, "School", "King Saud University, Riyadh", 24.7160, 46.6190);
        // Each queue call asks for the service. getNextStartedService returns the first of these
        // starts, and the service is built from it and given one start command with start id 1.
        SyncScheduler.queueApplicationBlock(context, game);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(SynchronizerService.class.getName(), started.getComponent().getClassName());
        ServiceController<SynchronizerService> service = Robolectric.buildService(SynchronizerService.class, started)
                .create().startCommand(0, 1);
        // Waiting until the service stops itself marks the end of its run, and the checks below
        // need the whole push and pull done.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        // Eleven broadcasts arrive, the same count as the registered actions.
        assertEquals(11, announced.size());
        // Both queued requests were sent, leaving the queue empty. The server shows the place by
        // name and the game as blocked.
        assertTrue(SollatorDao.getQueuedRequests(context).isEmpty());
        JSONObject place = ((JSONArray) stub.query(EMAIL, "waypoints")).getJSONObject(0);
        assertEquals("School", place.getString("name"));
        assertTrue(((JSONArray) stub.query(EMAIL, "applications")).getJSONObject(0).getBoolean("blocked"));
        // The local copy holds the server's rows; the place added here once, under its local id.
        assertEquals(1, SollatorDao.getWaypoints(context).size());
        // The local store then holds what the pull brought: the blocked application, the child's
        // member record, the server-side location under its day, and the initial-sync flag.
        assertEquals(1, SollatorDao.getBlockedApplications(phone, context).size());
        assertEquals("Sam", SollatorDao.getMemberByDeviceId(phone, context).getName());
        assertEquals(1, SollatorDao.getLocationsForDay(context, phone, "2024-03-05").size());
        assertTrue(PreferenceStore.isInitialSyncDone(context));
    }
}
