/*
 * Tests registering a phone as the parent's within the account's plan, the parent's main screen
 * around its first sync, and the share row's targets. Each test builds real activities under
 * Robolectric and reads their views, dialogs and started intents. A @Before step grants INTERNET
 * and creates the manifest's content providers before every test. pick finds a drawer row's index
 * through rows and taps it. share uses pick to open the share dialog, picks a target by position
 * and returns the intent that target starts.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.sollator.account.DeviceSetup;
import com.sollator.activity.AdminActivity;
import com.sollator.activity.SetupProfileActivity;
import com.sollator.activity.WelcomeActivity;
import com.sollator.adapter.NavigationAdapter;
import com.sollator.adapter.NavigationItem;
import com.sollator.fragment.ChildAdminFragment;
import com.sollator.geocode.PreferenceStore;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J6 registering the parent's phone, J7 the parent's main screen, J14 sharing the app. */
public class ParentPhoneTest extends AppTestCase {

    /**
     * What a real phone has and Robolectric lacks: the install-time INTERNET permission and the manifest's content
     * providers created at start (the Facebook SDK's initialises it).
     */
    @Before
    @SuppressWarnings("unchecked")
    public void phoneAsStarted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Every provider declared for this package is created by class name. The cast is unchecked
        // because Class.forName returns Class<?>.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Taps "this is the parent's phone" on a fresh profile setup; returns the title of the refusal shown. */
    private String chooseParentPhone() throws Exception {
        // A fresh screen on each call, so each refusal comes from a new attempt.
        SetupProfileActivity setup = Robolectric.buildActivity(SetupProfileActivity.class,
                new Intent(context, SetupProfileActivity.class)).setup().get();
        setup.findViewById(R.id.choose_profile_admin_access_b).performClick();
        // Waits until the latest dialog is the warning layout with a title.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_title_tv) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_title_tv)).getText().toString();
    }

    @Test
    public void parentPhoneIsRegisteredOnlyWithinThePlan() throws Exception {
        // The account and login exist but no plan is set: the first refusal.
        stub.addAccount(EMAIL, PASSWORD, "Parent");
        DeviceSetup.storeLogin(context, EMAIL, PASSWORD);

        assertEquals(context.getString(R.string.subscription_not_set_title), chooseParentPhone());

        // With this plan and one child phone already added, a parent phone is refused for the
        // device limit, and the phone stays unlinked.
        stub.setPlan(EMAIL, 1, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Basic\"}");
        addChildPhone("Anna");
        assertEquals(context.getString(R.string.device_limit_reached_title), chooseParentPhone());
        assertFalse(PreferenceStore.isDeviceLinked(context));

        // After the larger plan is set, the tap succeeds: the screen finishes and starts
        // WelcomeActivity with its finish action.
        stub.setPlan(EMAIL, 5, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        SetupProfileActivity setup = Robolectric.buildActivity(SetupProfileActivity.class,
                new Intent(context, SetupProfileActivity.class)).setup().get();
        setup.findViewById(R.id.choose_profile_admin_access_b).performClick();
        waitFor(() -> setup.isFinishing());
        Intent finish = shadowOf(setup).getNextStartedActivity();
        assertEquals(WelcomeActivity.actionDisplayFinish, finish.getAction());
        // Two devices on the account: the child phone and this one.
        assertEquals(2, ((JSONArray) stub.query(EMAIL, "devices")).length());
        assertTrue(PreferenceStore.isDeviceLinked(context));

        // The finish screen's button leads to the parent's main screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, finish).setup().get();
        welcome.findViewById(R.id.setup_finish_b).performClick();
        assertEquals(AdminActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private AdminActivity startAdmin() throws Exception {
        setUpParentPhone();
        addChildPhone("Anna");
        // visible() attaches the window so the drawer and its rows are laid out and drawn, which
        // the drawer taps and colour checks rely on.
        return Robolectric.buildActivity(AdminActivity.class, new Intent(context, AdminActivity.class)).setup().visible().get();
    }

    /** Opens the drawer and taps the row of that name; the section changes once the drawer has closed. */
    private void pick(AdminActivity admin, String name) {
        DrawerLayout drawer = admin.findViewById(R.id.admin_drawer_dl);
        // Unlike the location tests' pick, the drawer opens with its animation here, and frames
        // runs after opening and again after the tap.
        drawer.openDrawer(GravityCompat.START);
        frames(admin);
        RecyclerView list = admin.findViewById(R.id.admin_drawer_rv);
        int row = rows(admin).indexOf(name);
        // indexOf gives -1 for a missing name, and index 0 holds the account's own row (Parent in
        // the list below), so both fail with the name as the message.
        assertTrue(name, row > 0);
        // Scrolling and idling bring the row on screen so its view holder exists; otherwise it
        // would be null.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        frames(admin);
    }

    private static List<String> rows(AdminActivity admin) {
        List<String> names = new ArrayList<>();
        // Names in adapter order, including the empty name of the separator row.
        for (NavigationItem item : ((NavigationAdapter) ((RecyclerView) admin.findViewById(R.id.admin_drawer_rv)).getAdapter()).getItems()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void mainScreenListsTheFamilyAfterTheFirstSync() throws Exception {
        AdminActivity admin = startAdmin();
        // Before the first sync a progress dialog shows, and neither the family list nor the
        // drawer has the child.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        RecyclerView family = admin.findViewById(R.id.admin_family_rv);
        assertEquals(0, family.getAdapter().getItemCount());
        assertFalse(rows(admin).contains("Anna"));

        // Once the sync lands, the dialog goes and the drawer gains Anna under Family, followed by
        // an empty separator and the fixed sections.
        syncNow();
        waitFor(() -> !progress.isShowing());
        assertEquals(1, family.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Parent", "Family", "Anna", "", "Places", "Settings", "Premium", "FAQ", "Share"), rows(admin));

        pick(admin, "Anna");
        assertNotNull(admin.getSupportFragmentManager().findFragmentByTag(ChildAdminFragment.TAG));
        assertEquals("Anna", ((TextView) admin.findViewById(R.id.admin_toolbar_title_tv)).getText().toString());
        RecyclerView drawer = admin.findViewById(R.id.admin_drawer_rv);
        // The picked row, Anna at 2, is drawn in a different colour from the Family row at 1.
        assertNotEquals(drawnColour(drawer.findViewHolderForAdapterPosition(1).itemView), drawnColour(drawer.findViewHolderForAdapterPosition(2).itemView));

        pick(admin, context.getString(R.string.admin_section_premium));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.admin_premium_sv).getVisibility());
        assertEquals("Premium", ((TextView) admin.findViewById(R.id.admin_premium_plan_tv)).getText().toString());
    }

    /** Picks a share target from the share dialog that the drawer's share row opens. */
    private Intent share(AdminActivity admin, int target) {
        pick(admin, context.getString(R.string.admin_section_share));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the target by its position in the dialog's list; getNextStartedActivity then
        // takes that one intent off the queue.
        dialog.getListView().performItemClick(null, target, target);
        return shadowOf(admin).getNextStartedActivity();
    }

    @Test
    public void shareOffersEachTargetWithTheTextAndLink() throws Exception {
        AdminActivity admin = startAdmin();
        syncNow();
        String text = context.getString(R.string.share_text) + " " + context.getString(R.string.share_url);

        // Target 0 hands the link to FacebookActivity inside its protocol arguments.
        Intent facebook = share(admin, 0);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(context.getString(R.string.share_url), facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));

        // WhatsApp is offered only once it is installed.
        Intent twitter = share(admin, 1);
        // Without WhatsApp installed, position 1 is the Twitter view.
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        PackageInfo whatsAppPackage = new PackageInfo();
        whatsAppPackage.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsAppPackage);
        // Once the package is installed, WhatsApp takes position 1 and Twitter moves to 2.
        Intent whatsApp = share(admin, 1);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        twitter = share(admin, 2);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        // Twitter gets the link and a text of its own as query parameters, not the combined share
        // text.
        assertEquals(context.getString(R.string.share_url), twitter.getData().getQueryParameter("url"));
        assertEquals(context.getString(R.string.share_twitter_text), twitter.getData().getQueryParameter("text"));

        Intent email = share(admin, 3);
        // Email uses a bare mailto: address and carries the combined text.
        assertEquals("mailto:", email.getDataString());
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

        Intent other = share(admin, 4);
        // The last target wraps an intent carrying the text in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, other.getAction());
        assertEquals(text, ((Intent) other.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
