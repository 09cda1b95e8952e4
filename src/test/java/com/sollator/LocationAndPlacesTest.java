/*
 * Drives the parent's admin screens through the child-location flow and the places flow under
 * Robolectric. Each test seeds fixes, device settings or plans on stub, syncs, and only then
 * builds AdminActivity, so the first screen already holds the synced state. The tests then read
 * views, map markers, the local store and the stub's records. The helpers open a drawer row, find
 * the child's location page, and pull the GoogleMap out of a fragment's map child. sync() differs
 * from syncNow() only by idling the main looper afterwards, so screens that are already open
 * receive what the sync posted.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sollator.account.SyncScheduler;
import com.sollator.activity.AdminActivity;
import com.sollator.activity.SubAdminActivity;
import com.sollator.adapter.NavigationAdapter;
import com.sollator.adapter.NavigationItem;
import com.sollator.api.RestClient;
import com.sollator.database.SollatorDao;
import com.sollator.fragment.ChildAdminFragment;
import com.sollator.fragment.ChildLocationFragment;
import com.sollator.fragment.CreateWayPointFragment;
import com.sollator.fragment.WaypointDetailFragment;
import com.zain.tammini.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J8 a child's location, J11 places: through AdminActivity's drawer and SubAdminActivity, against the stand-in. */
public class LocationAndPlacesTest extends AppTestCase {
    /**
     * Expected address texts, matched exactly. By the asserts, PARK is what both 24.7553, 46.6294
     * and 24.75, 46.63 show, ZOO is 24.6697, 46.7390, KINGDOM is 24.7114, and FAISALIAH is 24.6905
     * and also the second search result.
     */
    private static final String KINGDOM = "Kingdom Centre, King Fahd Road, Al Olaya, Riyadh, Saudi Arabia";
    private static final String FAISALIAH = "Al Faisaliah Tower, King Fahd Road, Al Olaya, Riyadh, Saudi Arabia";
    private static final String PARK = "Riyadh Park Mall, Northern Ring Road, Riyadh, Saudi Arabia";
    private static final String ZOO = "Riyadh Zoo, Al Malaz, Riyadh, Saudi Arabia";

    @Test
    public void childLocationShowsLastFixBannerHistoryAndRefresh() throws Exception {
        setUpParentPhone();
        // The returned phone id keys every stub.addLocation and setDeviceConfiguration call below.
        long phone = addChildPhone("Sara");
        // Yesterday's single fix is what the history shows after stepping back a day. Today's
        // three fixes are an hour apart, and the 03:00 one is the latest overall.
        stub.addLocation(phone, 24.6697, 46.7390, day(1) + " 20:00:00");
        stub.addLocation(phone, 24.7160, 46.6190, day(0) + " 01:00:00");
        stub.addLocation(phone, 24.6697, 46.7390, day(0) + " 02:00:00");
        stub.addLocation(phone, 24.7553, 46.6294, day(0) + " 03:00:00");
        // Location mode switched off on the child's device; this is what the disabled banner
        // asserted below reports.
        stub.setDeviceConfiguration(phone, RestClient.LOCATION_MODE_NAME, RestClient.DISABLED_NAME);
        syncNow();
        final AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        pick(activity, "Sara");
        final TextView address = activity.findViewById(R.id.child_location_tv);
        // The live view shows only the latest fix, 03:00 at 24.7553, whose address is PARK, with a
        // single marker there.
        waitFor(() -> PARK.equals(address.getText().toString()));
        assertTrue(((TextView) activity.findViewById(R.id.child_location_timestamp_tv)).getText().toString().startsWith("Reported "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.child_location_disabled_ll).getVisibility());
        assertEquals("Location is off on Sara's device", ((TextView) activity.findViewById(R.id.child_location_disabled_tv)).getText().toString());
        GoogleMap map = map(locationFragment(activity));
        assertEquals(1, map.getMarkers().size());
        assertEquals(24.7553, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        // The history opens on today: three fixes give the first stop, a point on the way and the latest stop.
        activity.findViewById(R.id.child_location_history_b).performClick();
        final SeekBar seekBar = activity.findViewById(R.id.child_location_sb);
        waitFor(() -> seekBar.getMax() == 2 && PARK.equals(address.getText().toString()));
        assertEquals(3, map.getMarkers().size());
        // With max 2 the bar has positions 0 to 2; it opens on the latest stop, PARK, and the id
        // label reads 2.
        assertEquals("2", ((TextView) activity.findViewById(R.id.child_location_id_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.child_location_history_time_tv)).getText().toString().startsWith("From "));
        final TextView dayLabel = activity.findViewById(R.id.history_navigation_day_tv);
        assertEquals("Today", dayLabel.getText().toString());
        // Position 1 shows the 01:00 fix's coordinates, written as 24.716 and 46.619, instead of
        // an address.
        seekBar.setProgress(1);
        assertEquals("24.716, 46.619", address.getText().toString());
        // Stepping back reloads the history for yesterday: one fix gives max 0, address ZOO and
        // one marker.
        activity.findViewById(R.id.history_navigation_previous_b).performClick();
        waitFor(() -> seekBar.getMax() == 0 && ZOO.equals(address.getText().toString()));
        assertEquals("Yesterday", dayLabel.getText().toString());
        assertEquals(1, map.getMarkers().size());

        // A new fix and location turned back on come with a sync; the refresh button leaves the history.
        stub.addLocation(phone, 24.7114, 46.6744, day(0) + " 04:00:00");
        stub.setDeviceConfiguration(phone, RestClient.LOCATION_MODE_NAME, "enabled");
        syncNow();
        // The refresh button returns to live mode. The history button reappears, the banner hides
        // now that location is enabled, and the single marker moves to the new 04:00 fix at
        // 24.7114, KINGDOM.
        activity.findViewById(R.id.child_location_fab).performClick();
        waitFor(() -> KINGDOM.equals(address.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.child_location_history_b).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.child_location_disabled_ll).getVisibility());
        assertEquals(1, map.getMarkers().size());
        assertEquals(24.7114, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void historyKeepsToThePlansDays() throws Exception {
        setUpParentPhone();
        // Under this plan, as the asserts show, history reaches yesterday but not two days back.
        stub.setPlan(EMAIL, 5, 2, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Basic\"}");
        long phone = addChildPhone("Sara");
        // The fix two days back lies outside that range and is never shown; yesterday's fix gives
        // PARK.
        stub.addLocation(phone, 24.6697, 46.7390, day(2) + " 20:00:00");
        stub.addLocation(phone, 24.7553, 46.6294, day(1) + " 20:00:00");
        sync();
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        pick(activity, "Sara");
        activity.findViewById(R.id.child_location_history_b).performClick();
        final TextView address = activity.findViewById(R.id.child_location_tv);
        // There is no fix today, so the history opens on the empty-day message.
        waitFor(() -> context.getString(R.string.no_location_found).equals(address.getText().toString()));
        View previous = activity.findViewById(R.id.history_navigation_previous_b);
        View next = activity.findViewById(R.id.history_navigation_next_b);
        // On today next is off and previous is on, and the disabled button is drawn in a different
        // text colour.
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
        assertNotEquals(((TextView) previous).getCurrentTextColor(), ((TextView) next).getCurrentTextColor());
        // Yesterday is the first day the plan allows, so previous turns off there.
        previous.performClick();
        waitFor(() -> PARK.equals(address.getText().toString()));
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        next.performClick();
        // The day label changes at once on the click, with no wait needed.
        assertEquals("Today", ((TextView) activity.findViewById(R.id.history_navigation_day_tv)).getText().toString());
        assertFalse(next.isEnabled());
    }

    @Test
    public void placesAreListedAddedEditedShownAndDeleted() throws Exception {
        setUpParentPhone();
        sync();
        ActivityController<AdminActivity> adminScreen = Robolectric.buildActivity(AdminActivity.class).setup();
        AdminActivity admin = adminScreen.get();
        // With no places yet, the list shows its empty message and the info banner.
        pick(admin, "Places");
        assertEquals(View.VISIBLE, admin.findViewById(R.id.waypoint_list_no_waypoints).getVisibility());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.admin_info_banner_ll).getVisibility());

        // Add: the map starts at this phone's fix; a search gives two places, the second is picked.
        admin.findViewById(R.id.waypoint_list_flb).performClick();
        Intent add = shadowOf(admin).getNextStartedActivity();
        // fragment_id 2 opens the create screen inside SubAdminActivity; 3 further down opens a
        // place's detail.
        assertEquals(2, add.getIntExtra("fragment_id", 0));
        // The admin screen is paused while the create screen is in front and resumed once that
        // screen is done, as on a real phone.
        adminScreen.pause();
        // GPS is on and both location permissions are granted before the create screen is built,
        // so it can ask for this phone's position when it starts.
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SubAdminActivity create = Robolectric.buildActivity(SubAdminActivity.class, add).setup().get();
        // Runs what the screen posted on start before any fix is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.75);
        fix.setLongitude(46.63);
        fix.setTime(System.currentTimeMillis());
        // The fix at 24.75, 46.63 centres the map, and its address, PARK, becomes the search
        // field's hint.
        shadowOf(locations).simulateLocation(fix);
        final EditText search = create.findViewById(R.id.waypoint_search_edittext);
        waitFor(() -> PARK.equals(search.getHint().toString()));
        // Searching a road name shows a list dialog of results; item 1, the second, is FAISALIAH.
        search.setText("King Fahd Road");
        create.findViewById(R.id.waypoint_search_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(FAISALIAH, search.getHint().toString());
        // Panning north alone, then back, looks each new centre up.
        GoogleMap createMap = map(create.getSupportFragmentManager().findFragmentByTag(CreateWayPointFragment.FRAGMENT_TAG));
        createMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.7114, 46.6853), 15));
        waitFor(() -> KINGDOM.equals(search.getHint().toString()));
        // Only the latitude changes between the two moves, 24.7114 to 24.6905. The last centre,
        // not the search pick, is what gets stored, as the latitude and longitude asserted later
        // show.
        createMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.6905, 46.6853), 15));
        waitFor(() -> FAISALIAH.equals(search.getHint().toString()));

        // An empty name is refused; with a name the place is kept and queued.
        shadowOf(create).clickMenuItem(R.id.menu_create_waypoint_done);
        assertEquals("Enter a name and choose a location.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_description_tv)).getText().toString());
        // Nothing reaches the local store while the name is empty.
        assertTrue(SollatorDao.getWaypoints(context).isEmpty());
        ((EditText) create.findViewById(R.id.waypoint_name_et)).setText("School");
        shadowOf(create).clickMenuItem(R.id.menu_create_waypoint_done);
        // Kept at once under a local id; the screen then goes up (Robolectric does not take that step: tests do).
        assertTrue(SollatorDao.getWaypoints(context).get(0).getId() < 0);
        adminScreen.resume();

        // The list shows it before any sync; a tap opens it on the map.
        ListView list = admin.findViewById(R.id.waypoint_list);
        // One row, from the local store alone, since no sync has run since the add.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent show = shadowOf(admin).getNextStartedActivity();
        assertEquals(3, show.getIntExtra("fragment_id", 0));
        ActivityController<SubAdminActivity> placeScreen = Robolectric.buildActivity(SubAdminActivity.class, show).setup();
        final SubAdminActivity detail = placeScreen.get();
        // Lets the detail screen load the place and its marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("School", ((TextView) detail.findViewById(R.id.waypoint_detail_name_tv)).getText().toString());
        assertEquals(FAISALIAH, ((TextView) detail.findViewById(R.id.waypoint_detail_address_tv)).getText().toString());
        GoogleMap map = map(detail.getSupportFragmentManager().findFragmentByTag(WaypointDetailFragment.TAG));
        // The marker sits at the last camera centre's longitude, 46.6853.
        assertEquals(46.6853, map.getMarkers().get(0).getPosition().longitude, 1e-9);

        // Edit the name before the server has the place; the sync lands while its screen shows.
        shadowOf(detail).clickMenuItem(R.id.menu_detail_edit);
        shadowOf(Looper.getMainLooper()).idle();
        EditText rename = detail.findViewById(R.id.waypoint_name_et);
        // The edit form opens filled with the current name.
        assertEquals("School", rename.getText().toString());
        rename.setText("New school");
        shadowOf(detail).clickMenuItem(R.id.menu_create_waypoint_done);
        // This sync sends both the new place and the rename. The stored record has the new name,
        // the chosen address and the last centre's latitude.
        sync();
        JSONObject stored = ((JSONArray) stub.query(EMAIL, "waypoints")).getJSONObject(0);
        assertEquals("New school", stored.getString("name"));
        assertEquals(FAISALIAH, stored.getString("address"));
        assertEquals(24.6905, stored.getDouble("latitude"), 1e-9);
        // The open detail screen picks up the synced name without being rebuilt.
        waitFor(() -> "New school".equals(((TextView) detail.findViewById(R.id.waypoint_detail_name_tv)).getText().toString()));

        // Delete after confirmation, from the screen opened on the local id.
        shadowOf(detail).clickMenuItem(R.id.menu_detail_delete);
        // Confirming in the warning dialog removes the place from the local store at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_warning_positive_b).performClick();
        assertTrue(SollatorDao.getWaypoints(context).isEmpty());
        // The detail screen is torn down before the sync that sends the delete.
        placeScreen.pause().stop().destroy();
        sync();
        // The server list is empty, and the still-resumed admin list is back to its empty message.
        assertEquals(0, ((JSONArray) stub.query(EMAIL, "waypoints")).length());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.waypoint_list_no_waypoints).getVisibility());
    }

    @Test
    public void addingAPlaceStopsAtThePlansLimit() throws Exception {
        setUpParentPhone();
        // Under this plan, per the asserts, one existing place already blocks adding another.
        stub.setPlan(EMAIL, 5, 7, 1, 2, true, 1, 1, 1, false, "{\"en\":\"Basic\"}");
        // Queues a place before the first sync, so the account holds one when the list opens.
        SyncScheduler.queueLocationPost(context, "Home", ZOO, 24.6697, 46.7390);
        sync();
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        pick(admin, "Places");
        View add = admin.findViewById(R.id.waypoint_list_flb);
        add.performClick();
        // Refused: no screen is started.
        assertNull(shadowOf(admin).getNextStartedActivity());
        // A second plan allows another place; after the sync, the same button opens the create
        // screen.
        stub.setPlan(EMAIL, 5, 7, 2, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        sync();
        add.performClick();
        assertEquals(2, shadowOf(admin).getNextStartedActivity().getIntExtra("fragment_id", 0));
    }

    /** A sync, and its news delivered to the open screens. */
    private void sync() {
        syncNow();
        // Without this idle, results posted to the main thread would stay queued and open screens
        // would show old data.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int daysBack) {
        // Local-zone date of now minus daysBack 24-hour days, in the form the fixes' timestamps
        // start with; day(2) is the date 172800000 ms ago. The L suffix keeps daysBack * 86400000
        // in long arithmetic.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
    }

    /** Opens the drawer, taps the row with this name, and the drawer closes. */
    private static void pick(AdminActivity activity, String name) {
        DrawerLayout drawer = activity.findViewById(R.id.admin_drawer_dl);
        RecyclerView rows = activity.findViewById(R.id.admin_drawer_rv);
        // Opened without animation and idled, so the rows are laid out and findViewByPosition can
        // return them.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<NavigationItem> items = ((NavigationAdapter) rows.getAdapter()).getItems();
        // The loop does not stop at a match: every row with the name is clicked. A matching row
        // that is not laid out yields null and fails the test.
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                rows.getLayoutManager().findViewByPosition(i).performClick();
            }
        }
        // The close animation runs only while the drawer is drawn: it ends at once here.
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment locationFragment(AdminActivity activity) {
        // The location page is one of ChildAdminFragment's child fragments; if none is a
        // ChildLocationFragment, the test fails with the error below.
        Fragment admin = activity.getSupportFragmentManager().findFragmentByTag(ChildAdminFragment.TAG);
        for (Fragment page : admin.getChildFragmentManager().getFragments()) {
            if (page instanceof ChildLocationFragment) {
                return page;
            }
        }
        throw new AssertionError("no location page");
    }

    private static GoogleMap map(Fragment host) {
        // A one-element array lets the callback, which runs later, hand the map back out.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) host.getChildFragmentManager().findFragmentByTag("MapFragment")).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling lets the callback run; if it has not run, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
