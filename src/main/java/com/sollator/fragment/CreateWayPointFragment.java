/*
 * A map screen for creating a new saved place or editing one chosen by waypointId. onResume adds a
 * map child fragment. When location is on and airplane mode is off, MapReadyListener2 stores the
 * map and connects a fused-location client; onConnected then asks for one fix, and
 * onLocationChanged centers a new place on it and reverse-geocodes it. Camera moves go through
 * MapCameraListener, which sets cameraChanging and schedules a delayed lookup; the address
 * callbacks clear cameraChanging and finish a deferred save. saveWaypoint checks the place against
 * every stored one and queues a post or patch through SyncScheduler. The helper listener classes
 * in this package read and write the package-private fields directly.
 */
package com.sollator.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.sollator.account.SyncScheduler;
import com.sollator.adapter.AddressSelectionListAdapter;
import com.sollator.adapter.Waypoint;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AddressSearchListener;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.ReverseGeocodeListener;
import com.sollator.geocode.ReverseGeocodeTask;
import com.sollator.model.Place;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * The fragment is the listener for the location client, the address search and the reverse
 * geocoding, so their callbacks all land on the fields below.
 */
public final class CreateWayPointFragment extends NestedChildFragment
		implements
			GoogleApiClient.ConnectionCallbacks,
			GoogleApiClient.OnConnectionFailedListener,
			LocationListener,
			AddressSearchListener,
			ReverseGeocodeListener {

	/**
	 * onAttach reads the argument keys. FRAGMENT_TAG holds the same string that getTagName
	 * returns.
	 */
	public static String FRAGMENT_TAG = "CreateWayPointFragmentTag";
	public static String EXTRA_WAYPOINT_ID = "extra_current_waypoint_id";
	public static String EXTRA_DISPLAYED_FROM_SETUP = "extra_displayed_from_setup";

	/**
	 * Set when Done is pressed while cameraChanging is true. The next address callback clears it,
	 * hides the loading layout and runs saveWaypoint.
	 */
	private boolean saveRequested = false;

	private RefreshListener checkPointListener;
	private LinearLayout loadingLayout;
	private EditText nameEditText;
	/**
	 * The host activity, set in onAttach. It is used for DAO reads, AppUtils checks, dialogs and
	 * the settings intent.
	 */
	Context context;
	Button searchButton;
	EditText searchEditText;
	SupportMapFragment mapFragment;
	private boolean displayedFromSetup;

	private AlertDialog searchResultDialog;
	private WarningDialog messageDialog;

	GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	GoogleMap map;
	/**
	 * Set by MapCameraListener when the camera settles on a new target. Either address callback
	 * clears it. While it is true, Done defers the save.
	 */
	boolean cameraChanging = false;
	/**
	 * The raw text from the last setAddress call, line breaks included. saveWaypoint refuses to
	 * save while it is null or empty.
	 */
	private String address = null;
	/**
	 * The device position from the single location fix. Both search paths do nothing while it is
	 * null, and SearchTextWatcher keeps the button disabled.
	 */
	LatLng currentLocation = null;
	/**
	 * The map position that gets saved. moveCameraTo, onLocationChanged and MapCameraListener set
	 * it; it stays null until one of them runs.
	 */
	LatLng targetLocation = null;

	/**
	 * Zero means a new place. Any other value is the id of the stored place being edited, and
	 * saveWaypoint then patches it instead of posting.
	 */
	long waypointId = 0;

	/**
	 * Set by a search pick and by any change to the name field. This class reads it only in
	 * isLocationSelected.
	 */
	boolean locationSelected = false;

	/**
	 * One thread that runs the delayed lookups MapCameraListener schedules, so lookups run one at
	 * a time; onDestroy shuts it down.
	 */
	ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();
	/**
	 * The most recent scheduled lookup. MapCameraListener cancels it when the camera settles again
	 * before it has run.
	 */
	ScheduledFuture pendingMapUpdate = null;

	LinearLayout mapMarkerLayout = null;

	/**
	 * The latest reverse-geocode run. onLocationChanged cancels an unfinished one before starting
	 * another, and onDestroy cancels it.
	 */
	ReverseGeocodeTask reverseGeocodeTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields, the scheduler and the client across
		// configuration changes such as rotation, instead of being recreated.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		context = activity;

		Bundle args = getArguments();
		if (args != null) {
			waypointId = args.getLong(EXTRA_WAYPOINT_ID);
			displayedFromSetup = args.getBoolean(EXTRA_DISPLAYED_FROM_SETUP);

		}

		// Only the setup flow calls back into the activity after a save. A host that does not
		// implement RefreshListener fails here, and the message names the activity.
		if (displayedFromSetup) {
			try {
				checkPointListener = (RefreshListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement RefreshListener");
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// With no container there is nothing to attach to, so no view is inflated and every view
		// field stays null.
		if (container == null) {
			return null;
		}

		final View view = inflater.inflate(R.layout.fragment_waypoint_create,
				container, false);

		Typeface font = Typeface.createFromAsset(getContext().getAssets(),
				AppUtils.fontAssetPath("AvenirLTStd-Light"));

		searchButton = (Button) view
				.findViewById(R.id.waypoint_search_button);
		nameEditText = (EditText) view
				.findViewById(R.id.waypoint_name_et);
		searchEditText = (EditText) view
				.findViewById(R.id.waypoint_search_edittext);
		searchEditText.setTypeface(font);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.waypoint_create_loading_layout);

		searchButton.setOnClickListener(new SearchClickListener(
				CreateWayPointFragment.this));

		nameEditText.setText("");
		nameEditText.setTypeface(font);
		// Starts from an empty address, so a new place cannot be saved until an address callback
		// or a search result supplies one.
		setAddress("");

		// Editing prefills the name and the address from the place. saveWaypoint
		// also compares names against getName.
		if (waypointId != 0) {
			Place waypoint = SollatorDao.getWaypoint(context, waypointId);
			nameEditText.setText(waypoint.getName());
			setAddress(waypoint.getAddress());
		}

		// The watcher is added only after the prefill above, so the setText calls there do not set
		// locationSelected.
		nameEditText
				.addTextChangedListener(new WaypointNameWatcher(
						CreateWayPointFragment.this));

		// Search starts disabled; SearchTextWatcher enables it once there is text and a device
		// fix.
		searchButton.setEnabled(false);

		searchEditText.addTextChangedListener(new SearchTextWatcher(
				CreateWayPointFragment.this));

		mapMarkerLayout = (LinearLayout) view
				.findViewById(R.id.waypoint_create_map_marker_ll);

		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(
				CreateWayPointFragment.this));

		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		FragmentManager fragmentManager = getChildManager();

		// A fresh map fragment is added on each resume, and onPause removes it again by its
		// container id.
		mapFragment = SupportMapFragment.newInstance();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(
				R.id.waypoint_create_map_linearlayout,
				mapFragment, "MapFragment");
		fragmentTransaction.commit();
		// This runs the add now instead of later on the main loop, so the map fragment is attached
		// before getMapAsync is called.
		fragmentManager.executePendingTransactions();

		// Airplane mode is checked before location, so with both off only the airplane warning
		// shows. No map is requested in either warning case, which leaves map null.
		if (AppUtils.isLocationEnabled(context) && !AppUtils.isAirplaneModeOn(context)) {
			mapFragment.getMapAsync(new MapReadyListener2(
					CreateWayPointFragment.this));
		} else if (AppUtils.isAirplaneModeOn(context)) {
			messageDialog = new WarningDialog(
					CreateWayPointFragment.this,
					R.string.warning_airplane_mode_enabled_dialog_title,
					R.string.warning_airplane_mode_enabled_dialog_description);

			messageDialog.setPositiveButton(
					R.string.go_to_settings,
					new AirplaneSettingsListener(
							CreateWayPointFragment.this,
							messageDialog));

			messageDialog.setNegativeButton(
					R.string.warning_airplane_mode_enabled_dialog_ok,
					new AirplaneDialogOkListener(
							CreateWayPointFragment.this,
							messageDialog));

			messageDialog.show();

		} else if (!AppUtils.isLocationEnabled(context)) {
			messageDialog = new WarningDialog(
					CreateWayPointFragment.this,
					R.string.location,
					R.string.warning_location_not_enabled_dialog_description);

			messageDialog.setPositiveButton(
					R.string.go_to_settings,
					new OpenLocationSettingsListener(
							CreateWayPointFragment.this,
							messageDialog));
			messageDialog.setNegativeButton(
					R.string.warning_location_not_enabled_dialog_ok,
					new NavigateBackListener(CreateWayPointFragment.this,
							messageDialog));
			messageDialog.show();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		FragmentManager fragmentManager = getChildManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// This removes the map fragment that onResume added, found by its container id, so the
		// next resume does not stack a second one.
		fragmentTransaction
		.remove((SupportMapFragment) fragmentManager
				.findFragmentById(R.id.waypoint_create_map_linearlayout));
		fragmentTransaction.commit();
		fragmentManager.executePendingTransactions();

		// Closes any open warning so it does not outlive the paused screen. A warning from a later
		// resume replaces the field.
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// cancel(true) also interrupts the worker, and AsyncTask then skips the task's result
		// callback.
		if (reverseGeocodeTask != null) {
			reverseGeocodeTask.cancel(true);
		}
		// The pending map lookup is dropped, and its thread ends with the screen.
		scheduler.shutdownNow();

		if (messageDialog != null) {
			messageDialog.dismiss();
		}
		if (searchResultDialog != null) {
			searchResultDialog.dismiss();
		}

		// Disconnecting is needed only while the client is connected or connecting;
		// onLocationChanged may already have disconnected it after the first fix.
		if (apiClient != null) {
			if (apiClient.isConnected() || apiClient.isConnecting()) {
				apiClient.disconnect();
			}
		}
	}

	// ActionBar interaction
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_create_waypoint, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
			case R.id.menu_create_waypoint_done:
				// While a camera move still waits for its address, address belongs to the old
				// target. The save is parked in saveRequested, and the loading layout blocks edits
				// until an address callback completes it.
				if (cameraChanging) {
					saveRequested = true;
					showLoading();
				} else {
					saveWaypoint();
				}
				handled = true;
				break;
		}
		return handled;
	}

	@Override
	protected final String getTagName() {
		// This returns the same value as FRAGMENT_TAG.
		return "CreateWayPointFragmentTag";
	}

	/**
	 * The map must already be set, so callers run only after MapReadyListener2. Zoom level 15 is
	 * the same level onLocationChanged uses.
	 */
	void moveCameraTo(double newLatitude, double newLongitude) {
		CameraUpdate cameraUpdate = 
				CameraUpdateFactory.newLatLngZoom(new LatLng(newLatitude, 
						newLongitude), 15);

		map.moveCamera(cameraUpdate);

		// targetLocation is stored equal to the camera target, so the idle event that follows sees
		// no change in MapCameraListener and schedules no lookup. That keeps the address the
		// caller sets.
		targetLocation = map.getCameraPosition().target;
	}

	/**
	 * The field keeps the raw text, and only the hint gets line breaks turned into spaces; for
	 * example "1 Main St\nTown" shows as "1 Main St Town". The address appears only as a hint, so
	 * searchEditText's text stays empty.
	 */
	final void setAddress(String address) {
		this.address = address;
		address = address.replaceAll("[\n\r]", " ");
		searchEditText.setHint(address);
	}

	@Override
	public final void onAddressesFound(final List<Waypoint> results) {
		hideLoading();
		// With several results the user picks one from a dialog; otherwise the first result is
		// applied at once.
		if (results.size() > 1) {

			AlertDialog.Builder builder = 
					new AlertDialog.Builder(getActivity());
			builder.setTitle(
					getResources().getString(R.string.location_search_select_one));

			AddressSelectionListAdapter arrayAdapter 
			= new AddressSelectionListAdapter(getActivity(), 0);

			// Entries are added in list order, so the index the dialog reports matches the index
			// in results that LocationSelectListener reads.
			for (int i = 0; i < results.size(); ++i) {
				Waypoint waypoint = results.get(i);
				arrayAdapter.add(waypoint.getAddress());
			}

			builder.setNegativeButton(
					getResources().getString(R.string.cancel), 
					new DialogDismissListener(CreateWayPointFragment.this));

			builder.setAdapter(arrayAdapter, 
					new LocationSelectListener(
							CreateWayPointFragment.this, 
							results));

			searchResultDialog = builder.create();
			searchResultDialog.show();
		} else {
			Waypoint waypoint = results.get(0);
			LatLng location = waypoint.getLatLng();
			// moveCameraTo runs first and stores targetLocation, so the camera-idle event does not
			// replace the address set on the next line.
			moveCameraTo(location.latitude, location.longitude);
			setAddress(waypoint.getAddress());
			locationSelected = true;
		}
	}

	@Override
	public final void onNoAddressesFound() {
		hideLoading();
		Toast.makeText(
				getActivity(), 
				getResources().getString(R.string.no_location_found), 
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * This disables every input and hides the marker overlay while a search, a fix or a deferred
	 * save is pending.
	 */
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		searchButton.setEnabled(false);
		nameEditText.setEnabled(false);
		searchEditText.setEnabled(false);
		mapMarkerLayout.setVisibility(View.GONE);
	}

	private void hideLoading() {
		loadingLayout.setVisibility(View.INVISIBLE);

		// The search button comes back only when the field has text. Unlike SearchTextWatcher,
		// this does not check currentLocation.
		if (!searchEditText.getText().toString().equalsIgnoreCase("")) {
			searchButton.setEnabled(true);
		} else {
			searchButton.setEnabled(false);
		}

		nameEditText.setEnabled(true);
		searchEditText.setEnabled(true);
		mapMarkerLayout.setVisibility(View.VISIBLE);

	}

	public final boolean isLocationSelected() {
		return locationSelected;
	}

	@Override
	public final void onAddressResolvedWithLabel(
			String address, String extraData) {
		// Clearing cameraChanging before the save lets a later Done press save at once.
		cameraChanging = false;
		setAddress(address);
		if (saveRequested) {
			saveRequested = false;
			hideLoading();
			saveWaypoint();
		}
	}

	@Override
	public final void onAddressResolved(String address) {
		cameraChanging = false;
		// With no label the address is cleared. A save then fails the empty-address check and
		// shows the generic cannot-save dialog.
		setAddress("");
		if (saveRequested) {
			saveRequested = false;
			hideLoading();
			saveWaypoint();
		}
	}

	/**
	 * Validates and saves the place, queuing a patch for an edit or a post for a new place, then
	 * leaves the screen. If it cannot save, it shows a dialog that gives the reason.
	 */
	private void saveWaypoint() {
		EventTracker.trackUserAction("Save Place");

		boolean saved = false;
		boolean alreadyExist = false;
		boolean similarLocation = false;
		String waypointName = nameEditText.getText().toString().trim();

		// All three must hold: an address, a non-blank trimmed name and a target. If any one
		// fails, saved stays false and the generic dialog at the end is shown.
		if (address != null && !address.equalsIgnoreCase("") 
				&& !waypointName.equalsIgnoreCase("") 
				&& targetLocation != null) {
			saved = true;
			// Each stored place is checked. A case-insensitive name match blocks the save;
			// otherwise a place closer than 400 m blocks it. The place being edited is exempt from
			// both checks. The flags are never reset inside the loop, so one conflict is enough.
			for (Place waypoint : SollatorDao.getWaypoints(context)) {
				long waypointResourceId = waypoint.getId();
				// This is true only when editing, and only for the stored entry that is the place
				// being edited.
				boolean sameWaypointSelected = 0 != waypointId && 
						waypointId == waypointResourceId;
				if (waypoint.getName().equalsIgnoreCase(waypointName)) {
					if (sameWaypointSelected) {
						//we do nothing as we will overwrite waypoint
					} else {
						//we notify that location with same name already exists
						alreadyExist = true;
						saved = false;
					}
				} else {
					// distanceBetween writes the distance in meters to results[0]; the second slot
					// receives the initial bearing. Example: a stored place named "Gym" 250 m from
					// the target sets similarLocation, while one 450 m away does not.
					float[] results = new float[2];
					Location.distanceBetween(waypoint.getLatitude(), 
							waypoint.getLongitude(), 
							targetLocation.latitude, 
							targetLocation.longitude	, 
							results);
					if (results[0] < 400) {
						if (sameWaypointSelected) {
							//we do nothing as we will overwrite waypoint
						} else {
							//we notify that similar location exists
							similarLocation = true;
							saved = false;
						}
					}
				}
			}
		}

		if (saved) {
			// Each CR and LF becomes its own space before queueing, so "A\r\nB" is sent as "A  B"
			// with two spaces.
			address = address.replaceAll("(\\r|\\n)", " ");
			if (waypointId != 0) {

				SyncScheduler.queueLocationPatch(getActivity(), 
						waypointId, 
						waypointName, 
						address, 
						targetLocation.latitude, 
						targetLocation.longitude);
			} else {
				SyncScheduler.queueLocationPost(getActivity(), 
						waypointName, 
						address, 
						targetLocation.latitude, 
						targetLocation.longitude);
			}

			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(
					nameEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// The setup flow lets the activity react through refresh. Otherwise the screen closes
			// the same way the dialog listeners close it.
			if (displayedFromSetup) {
				checkPointListener.refresh();
			} else {
				FragmentManager fragmentManager = 
						getActivity().getSupportFragmentManager();
				if (fragmentManager.getBackStackEntryCount() > 0) {
					fragmentManager.popBackStack();
				} else {
					android.support.v4.app.NavUtils.navigateUpFromSameTask(getActivity());
				}
			}
		} else if (alreadyExist) {
			// When both conflicts occur, this duplicate-name dialog wins because it is tested
			// first.
			messageDialog = new WarningDialog(
					CreateWayPointFragment.this, 
					R.string.cannot_save_waypoint_dialog_title, 
					R.string.cannot_save_waypoint_name_already_exist_dialog_description);

			messageDialog.setPositiveText(
					R.string.cannot_save_waypoint_dialog_ok);

			messageDialog.show();
		} else if (similarLocation) {
			messageDialog = new WarningDialog(
					CreateWayPointFragment.this, 
					R.string.cannot_save_waypoint_dialog_title, 
					R.string.cannot_save_waypoint_already_exist_dialog_description);

			messageDialog.setPositiveText(
					R.string.cannot_save_waypoint_dialog_ok);

			messageDialog.show();
		} else {
			messageDialog = new WarningDialog(
					CreateWayPointFragment.this, 
					R.string.cannot_save_waypoint_dialog_title, 
					R.string.cannot_save_waypoint_dialog_description);

			messageDialog.setPositiveText(
					R.string.cannot_save_waypoint_dialog_ok);

			messageDialog.show();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Codes 1 and 2 match the coarse and fine requests in startLocationUpdates. A grant runs
		// startLocationUpdates again, which then asks for the next missing permission or starts
		// updates. Example: coarse granted, then fine asked with 2, then fine granted, then
		// updates start.
		switch (requestCode) {
			case 1:
			case 2:
					if (grantResults.length > 0 
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						startLocationUpdates();
					} else {
						// A denial of either permission shows the same dialog, which offers app
						// settings or leaving the screen.
						switch (requestCode) {
							case 1:
								showLocationPermissionDialog();
								break;
							case 2:
								showLocationPermissionDialog();
								break;
							default:
								break;
						}
					}
					break;
		}
	}

	@Override
	public final void onConnected(Bundle connectionHint) {
		// The request is built only once and reused when the client reconnects.
		if (locationRequest == null) {
			locationRequest = new LocationRequest();
			// Only one fix is delivered; onLocationChanged then disconnects the client.
			locationRequest.setNumUpdates(1);
			locationRequest.setInterval(1000L);
			locationRequest.setFastestInterval(2000L);
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		}
		startLocationUpdates();
	}

	/**
	 * Checks coarse and then fine location, and asks for only the first one missing. Each grant
	 * comes back through onRequestPermissionsResult. When both are held, it subscribes this
	 * fragment on the connected client.
	 */
	public final void startLocationUpdates() {
		if (android.support.v4.content.ContextCompat.checkSelfPermission(
				getContext(), 
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), 
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 
					1);
		} else if (android.support.v4.content.ContextCompat.checkSelfPermission(
				getContext(), 
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), 
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 
					2);
		} else {
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, 
					locationRequest, 
					this);
		}
	}

	@Override
	public final void onConnectionSuspended(int cause) {}

	@Override
	public final void onConnectionFailed(ConnectionResult result) {

		// A failed connection shows an error whose OK button leaves the screen. The description
		// resource is 0.
		messageDialog = new WarningDialog(
				CreateWayPointFragment.this, 
				R.string.error_unknown, 0);

		messageDialog.setPositiveButton(
				R.string.ok, 
				new ErrorDialogOkListener(
						CreateWayPointFragment.this, 
						messageDialog));

		messageDialog.show();
	}

	@Override
	public final void onLocationChanged(Location location) {
		currentLocation = new LatLng(location.getLatitude(), 
				location.getLongitude());

		// Only a new place moves to the device position. An edited place stays at its stored
		// coordinates, and only currentLocation is updated for search.
		if (waypointId == 0) {

			targetLocation = currentLocation;
			// This ends the loading state that MapReadyListener2 shows for a new place while it
			// waits for this first fix.
			hideLoading();
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLocation, 15));

			// Cancelling a pending or running lookup keeps an older result from arriving after the
			// newer one.
			if (reverseGeocodeTask != null 
					&& (reverseGeocodeTask.getStatus() == AsyncTask.Status.RUNNING 
					|| reverseGeocodeTask.getStatus() == AsyncTask.Status.PENDING)) {
				reverseGeocodeTask.cancel(true);
			}

			reverseGeocodeTask = 
					new ReverseGeocodeTask(
							CreateWayPointFragment.this, 
							context, 
							null);

			// THREAD_POOL_EXECUTOR lets this run next to other AsyncTasks instead of waiting in
			// the default serial queue.
			reverseGeocodeTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, 
					new LatLng(targetLocation.latitude, targetLocation.longitude));
		}

		// One fix is all this screen needs, so the client is dropped after it. A later resume
		// builds a new client.
		if (apiClient != null) {
			if (apiClient.isConnected() || apiClient.isConnecting()) {
				apiClient.disconnect();
			}
		}
	}

	private void showLocationPermissionDialog() {
		messageDialog = 
				new WarningDialog(CreateWayPointFragment.this, 
						getResources().
						getString(R.string.warning_location_permission_not_activated_title), 
						getResources().
						getString(R.string.warning_location_permission_not_activated_go_settings_description));

		messageDialog.setPositiveButton(
				R.string.go_to_settings, 
				new PermissionSettingsListener(CreateWayPointFragment.this, messageDialog));

		messageDialog.setNegativeButton(
				R.string.warning_location_not_enabled_dialog_ok, 
				new PermissionDialogOkListener(CreateWayPointFragment.this, messageDialog));

		// A non-cancelable dialog forces a choice between the app settings and leaving the screen.
		messageDialog.setCancelable(false);
		messageDialog.show();
	}
}
