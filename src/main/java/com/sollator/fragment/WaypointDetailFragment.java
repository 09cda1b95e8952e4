package com.sollator.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollator.database.SollatorDao;
import com.sollator.model.Place;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

/**
 * Shows one waypoint's name, address and map marker. A map child fragment is added on every resume
 * and removed on every pause. The hosting activity must implement WaypointDetailListener.
 */
public final class WaypointDetailFragment extends NestedChildFragment {

	public static String TAG = "WaypointDetailFragmentTag";

	public static String EXTRA_WAYPOINT_ID = "extra_waypoint_id";

	@Override
	protected final String getTagName() {
		return "WaypointDetailFragment";
	}

	/**
	 * The context in which this fragment is running.
	 */
	Context context;

	/**
	 * The internal reference to the container Activity listener.
	 */
	WaypointDetailListener listener;

	/**
	 * Stays 0 without arguments. The map callback and sync receiver then clear the name and draw
	 * nothing.
	 */
	long waypointId;

	TextView nameView;

	TextView addressView;

	/**
	 * Assigned only in WaypointDetailMapCallback and null until that callback runs.
	 */
	com.google.android.gms.maps.GoogleMap googleMap;

	/**
	 * Null until the first waypoint is drawn. Both the map callback and the sync receiver check it
	 * before replacing it.
	 */
	com.google.android.gms.maps.model.Marker marker = null;

	/**
	 * The dialog asking the user to confirm the waypoint deletion.
	 */
	private WarningDialog deleteDialog;

    /**
     * The broadcast receiver that listens to notifications about new waypoints
     * that got created, updated or deleted.
     * 
     * @see WaypointListFragment#syncReceiver
     */
    BroadcastReceiver syncReceiver = new WaypointDetailSyncReceiver(this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Retains this fragment so it won't get destroyed on configuration
		// changes
		setRetainInstance(true);

		// Enables option menu
		setHasOptionsMenu(true);
	}

	@Override
	public final void onAttach(Context activity) {

		super.onAttach(activity);

		context = activity;

		// Gets the id of the waypoint to display from the fragment arguments
		Bundle args = getArguments();
		// A missing key reads as 0, which is treated as no waypoint.
		if (args != null) {
			waypointId = args.getLong(EXTRA_WAYPOINT_ID);
		}

		// Checks if the activity that's hosting this fragment implements
		// WaypointDetailListener
		if (activity instanceof Activity) {
			try {
				listener = (WaypointDetailListener) activity;
			} catch (ClassCastException e) {

				throw new ClassCastException(activity.toString()
						+ " must implement WaypointDetailListener");
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = null;

		// Without a parent container no view is made, so nameView and addressView stay unset.
		if (container == null) {
			// No container to attach the view to
			return null;
		}

		v = inflater.inflate(R.layout.fragment_waypoint_detail,
				container, false);

		// Gets a reference to the name textview in order to process it during
		// the map initialization process
		nameView = (TextView) v
				.findViewById(R.id.waypoint_detail_name_tv);

		// Gets a reference to the address textview in order to process it
		// during the map initialization process
		addressView = (TextView) v
				.findViewById(R.id.waypoint_detail_address_tv);

		// Returns this fragment view
		return v;
	}

	@Override
	public final void onResume() {
		super.onResume();

		android.support.v4.app.FragmentManager fm = getChildManager();
		com.google.android.gms.maps.SupportMapFragment mapFragment = com.google.android.gms.maps.SupportMapFragment
				.newInstance();

		// Adds a new map fragment
		android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.waypoint_detail_map_ll, mapFragment, "MapFragment");
		ft.commit();
		fm.executePendingTransactions();

		// This callback registers syncReceiver only after googleMap is assigned, so broadcasts
		// never find it unset.
		mapFragment.getMapAsync(new WaypointDetailMapCallback(this));
	}

	@Override
	public final void onPause() {
		super.onPause();

		android.support.v4.app.FragmentManager fm = getChildManager();

		// Removes any currently added map fragment
		android.support.v4.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.remove(fm.findFragmentById(R.id.waypoint_detail_map_ll));
		fragmentTransaction.commit();
		fm.executePendingTransactions();

        // Pairs with the registration done in WaypointDetailMapCallback once the map is ready.
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(
                        syncReceiver);
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();

		// The dialog only exists once the delete item has been chosen, so it can still be null
		// here.
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// Inflates the menu of the waypoint details screen
		inflater.inflate(R.menu.fragment_waypoint_detail, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = false;

		switch (item.getItemId()) {

		case R.id.menu_detail_edit:

			// Gets the instance of the waypoint to display in details screen
			Place waypoint = SollatorDao
					.getWaypoint(context, waypointId);
			
			// Tell the container activity to show the edit screen
			listener.onEditWaypoint(waypoint.getId());
			
			// Sets the accept result flag
			result = true;
			break;
			
		case R.id.menu_detail_delete:

			// Each delete selection creates a new dialog, and onDestroy dismisses only the latest
			// one.
			deleteDialog = new WarningDialog(
					this,
					R.string.confirm_waypoint_delete_dialog_title,
					R.string.confirm_waypoint_delete_dialog_description);
			deleteDialog.setPositiveButton(
					R.string.yes,
					new DeleteWaypointClickListener(this, deleteDialog));
			deleteDialog.setNegativeText(R.string.no);
			deleteDialog.show();
            
			// Sets the accept result flag
			result = true;
			break;
			
		default:
			break;
		}

		// True only for the edit and delete items; any other item returns false.
		return result;
	}

}
