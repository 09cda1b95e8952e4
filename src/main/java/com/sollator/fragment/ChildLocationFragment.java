/*
 * Shows a child device's location on a Google map, either its latest fix or a chosen day's history
 * as numbered stops. The map is created afresh in onResume, removed in onPause, and delivered
 * asynchronously through MapReadyListener; updateLocationView, startHistoryAddressTask and
 * applyMapPadding skip map work while map is null. Sync broadcasts reach ChildLocationReceiver,
 * which calls updateLocationView, and showingHistory decides whether that redraws the live marker
 * or reloads history. Reverse-geocode results come back through the two address callbacks, where a
 * null label means the latest fix and a numeric label indexes markers. Rendered marker images are
 * shared through bitmapCache.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollator.api.RestClient;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.ReverseGeocodeListener;
import com.sollator.geocode.ReverseGeocodeTask;
import com.sollator.model.Attachment;
import com.sollator.model.LocationFix;
import com.sollator.model.Note;
import com.sollator.ui.HistoryEntry;
import com.sollator.ui.HistoryNavigation;
import com.sollator.ui.HistoryProvider;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ChildLocationFragment extends NestedChildFragment
        implements ReverseGeocodeListener, HistoryProvider {

    TextView idText;

    RelativeLayout mapLayout;
    View mapView;
    GoogleMap map;

    private LocationFix lastLocation;
    /**
     * Markers that zoomToMarkers fits the camera around and clearMarkers removes; a null or empty
     * list makes zoomToMarkers fall back to the last stored fix.
     */
    List<Marker> memberMarkers;
    /**
     * The single marker for the latest fix, drawn again on each live redraw after clearMarkers
     * removes the old one.
     */
    private Marker selectedMarker;
    /**
     * History points in display order; a reverse-geocode label is an index into this list, and
     * results for indexes past its end are ignored.
     */
    List<LocationPoint> markers;
    /**
     * Rendered marker images keyed by string, created in onCreate and filled lazily by the three
     * marker getters.
     */
    android.support.v4.util.LruCache bitmapCache;

    private Activity activity;

    android.content.Context context;

    /**
     * Resolved address of the latest fix; it outlives the view so onCreateView can restore it, and
     * it is reset to null when a different fix arrives.
     */
    private String address = null;

    /**
     * Chooses the branch of updateLocationView: false redraws the live marker, true reloads
     * history. Set by startHistoryAddressTask and cleared by showLastLocationView.
     */
    boolean showingHistory = false;

    TextView addressText;
    TextView timestampText;
    FloatingActionButton fab;
    TextView historyButton;
    ImageView locationImage;
    ImageView lastLocationImage;
    private LinearLayout noLocationLayout;
    LinearLayout addressDetailLayout;
    RelativeLayout historyIndexLayout;
    TextView historyTimeText;
    LinearLayout mapLoadingLayout;
    SeekBar historySeekBar;
    HistoryNavigation historyNavigation;
    /**
     * Device used by the DAO queries here; read from the arguments in onCreate and 0 when none
     * were given.
     */
    long childId;

    LinearLayout disabledLayout;
    LinearLayout enabledLayout;
    LinearLayout bottomContainerLayout;
    LinearLayout disabledContainerLayout;
    LinearLayout historyTopLayout;
    /**
     * Reverse-geocode task for the latest fix; cancelled before a new one starts, when history
     * takes over, and in onDestroy.
     */
    ReverseGeocodeTask addressTask;
    private HistoryLoadTask historyTask;

    /**
     * Receives sync broadcasts and forwards them to this fragment; unregistered in onPause.
     */
    BroadcastReceiver syncReceiver = new ChildLocationReceiver(this);

    // Groups the day's locations into numbered stops (points within 200 m) and small markers for the points in between.
    static List<LocationPoint> loadHistoryPoints(ChildLocationFragment fragment, String day, int navigationIndex) {
        List<LocationPoint> points = new ArrayList<>();
        // Stops are numbered from 1 because the counter is incremented before each stop is built.
        int stopNumber = 0;
        List<LocationFix> locations = SollatorDao.getLocationsForDay(fragment.context, fragment.childId, day);
        // Two or more fixes are walked pair by pair below; a single fix becomes stop 1 in the else
        // branch, and no fixes give an empty list.
        if (locations.size() > 1) {
            // The last fix before the day's first one, if any, later places the opening stop where
            // the device was before the day began.
            List<LocationFix> previous = SollatorDao.getPreviousLocations(fragment.context, locations.get(0), 1);
            LocationFix previousLocation;
            if (previous.size() > 0) {
                previousLocation = previous.get(0);
            } else {
                previousLocation = null;
            }
            int end;
            // Each pass covers fixes start..end and the next begins at end + 1; start stops at the
            // second-to-last index, so the final fix is only ever read as the later half of a
            // pair.
            for (int start = 0; start < locations.size() - 1; start = end + 1) {
                // Distances in this segment are measured from its first fix, not from the previous
                // one, so slow drift beyond 200 m still ends the segment.
                double anchorLatitude = 0.0;
                double anchorLongitude = 0.0;
                // Location.distanceBetween writes the distance in metres to index 0 and, with room
                // for it, the initial bearing to index 1.
                float[] distance = new float[2];
                int stayCount;
                double stopLongitude;
                double stopLatitude;
                if (start < locations.size() - 1) {
                    double longitudeSum = 0.0;
                    double latitudeSum = 0.0;
                    // Counts short-gap fixes near the anchor seen after the last stay; they are
                    // handed back to the next segment rather than kept in this one.
                    int trailingCount = 0;
                    stayCount = 0;
                    boolean anchored = false;
                    int current = start;
                    boolean hasNext;
                    do {
                        LocationFix from = locations.get(current);
                        LocationFix to = locations.get(current + 1);
                        if (!anchored) {
                            anchored = true;
                            anchorLatitude = from.getLatitude();
                            anchorLongitude = from.getLongitude();
                        }
                        String fromTime = from.getLocationTime();
                        String toTime = to.getLocationTime();
                        // Consecutive fixes under 600000 ms (10 minutes) apart count as moving; a
                        // longer gap means the device stayed put between them.
                        boolean closeInTime = Math.abs(AppUtils.parseLocalTime(fromTime)
                                - AppUtils.parseLocalTime(toTime)) < 600000L;
                        Location.distanceBetween(anchorLatitude, anchorLongitude,
                                to.getLatitude(), to.getLongitude(), distance);
                        // The first stay also needs the next fix within 200 m of the anchor; later
                        // ones need only the long gap, since the walk stops once a fix leaves that
                        // radius. For example, fixes 20 minutes apart and 50 m from the anchor
                        // open a stop, while fixes 5 minutes apart never do.
                        boolean stays = !closeInTime;
                        if (stayCount == 0) {
                            stays = !closeInTime && distance[0] < 200.0F;
                        }
                        // Only the earlier fix of each staying pair is summed, so the stop
                        // position averages where the device waited.
                        if (stays) {
                            stayCount++;
                            latitudeSum += from.getLatitude();
                            longitudeSum += from.getLongitude();
                            trailingCount = 0;
                        } else if (stayCount > 0 && distance[0] < 200.0F && current + 1 < locations.size() - 1) {
                            trailingCount++;
                        }
                        // After the first stay, the walk continues while the next fix is within
                        // 200 m of the anchor and is not the day's last fix.
                        if (stayCount > 0 && distance[0] < 200.0F && current + 1 < locations.size() - 1) {
                            current++;
                            hasNext = true;
                        } else {
                            hasNext = false;
                        }
                    } while (hasNext);
                    // With no stays this divides 0.0 by 0 and gives NaN, but each stop reached
                    // with no stays (start 0 or the second-to-last index) overwrites the position
                    // below.
                    stopLongitude = longitudeSum / stayCount;
                    stopLatitude = latitudeSum / stayCount;
                    // Trailing short-gap fixes are returned to the next segment: a walk ending at
                    // current 7 with trailingCount 2 gives end 5, so the next pass starts at fix
                    // 6.
                    end = current - trailingCount;
                } else {
                    end = start;
                    stayCount = 0;
                    stopLatitude = 0.0;
                    stopLongitude = 0.0;
                }
                // A pair with no stay in the middle of the day becomes a small passing marker at
                // fix end, which equals start here, timed from that fix to the next. Passing
                // points carry number -1 and a false flag; stops carry their number and true.
                if (stayCount == 0 && start != 0 && start != locations.size() - 2) {
                    points.add(new LocationPoint(fragment,
                            new MarkerOptions()
                                    .position(new LatLng(locations.get(end).getLatitude(),
                                            locations.get(end).getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(fragment.getSmallMarkerBitmap())), null, false, -1,
                            locations.get(end).getLocationTime(),
                            locations.get(end + 1).getLocationTime(),
                            locations.get(end).getLatitude(),
                            locations.get(end).getLongitude(), navigationIndex));
                } else {
                    stopNumber++;
                    // A stop spans from the segment's first fix to the fix right after end.
                    String startTime = locations.get(start).getLocationTime();
                    String endTime = locations.get(end + 1).getLocationTime();
                    // The opening stop runs from the day's start to 120000 ms (2 minutes) before
                    // fix end, clamped to the day's start; e.g. a fix one minute past the day's
                    // start would give a time before it, so both times become the day's start.
                    if (start == 0) {
                        long dayStart = AppUtils.getDayStartMillis(day);
                        long leaveTime = AppUtils.parseTime(locations.get(end).getLocationTime()) - 120000L;
                        if (leaveTime < dayStart) {
                            leaveTime = dayStart;
                        }
                        startTime = AppUtils.formatTime(dayStart, AppUtils.timestampPattern);
                        endTime = AppUtils.formatTime(leaveTime, AppUtils.timestampPattern);
                    }
                    // The opening stop sits at the fix before the day when there is one, else at
                    // the day's first fix.
                    if (start == 0) {
                        if (previousLocation != null) {
                            stopLatitude = previousLocation.getLatitude();
                            stopLongitude = previousLocation.getLongitude();
                        } else {
                            stopLatitude = locations.get(start).getLatitude();
                            stopLongitude = locations.get(start).getLongitude();
                        }
                    } else if (start + stayCount == locations.size() - 2) {
                        stopLatitude = locations.get(locations.size() - 1).getLatitude();
                        stopLongitude = locations.get(locations.size() - 1).getLongitude();
                    }
                    // end at the second-to-last index means the next start would be the last
                    // index, ending the loop, so this latest stop gets the member marker rather
                    // than a numbered one.
                    if (end == locations.size() - 2) {
                        points.add(new LocationPoint(fragment,
                                new MarkerOptions().position(new LatLng(stopLatitude, stopLongitude))
                                        .icon(BitmapDescriptorFactory.fromBitmap(fragment.getMemberMarkerBitmap())), null, true,
                                stopNumber, startTime, endTime, stopLatitude, stopLongitude, navigationIndex));
                    } else {
                        points.add(new LocationPoint(fragment,
                                new MarkerOptions().position(new LatLng(stopLatitude, stopLongitude))
                                        .icon(BitmapDescriptorFactory.fromBitmap(fragment.getBigMarkerBitmap(stopNumber))), null,
                                true, stopNumber, startTime, endTime, stopLatitude, stopLongitude, navigationIndex));
                    }
                    // The opening stop is followed by a passing marker at fix end with that fix's
                    // time window; both are added when the opening segment is also the last.
                    if (start == 0) {
                        points.add(new LocationPoint(fragment,
                                new MarkerOptions()
                                        .position(new LatLng(locations.get(end).getLatitude(),
                                                locations.get(end).getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromBitmap(fragment.getSmallMarkerBitmap())), null, false,
                                -1, locations.get(end).getLocationTime(),
                                locations.get(end + 1).getLocationTime(),
                                locations.get(end).getLatitude(),
                                locations.get(end).getLongitude(), navigationIndex));
                    }
                }
            }
        } else if (locations.size() > 0) {
            String time = locations.get(0).getLocationTime();
            long parsedTime = AppUtils.parseTime(time);
            long localTime = AppUtils.parseLocalTime(time);
            // Whole days since the epoch of the parsed time give that day's midnight in epoch
            // millis, which is then shifted by the gap between the local and plain parses; e.g. a
            // parsed time of 100,000,000 ms is 1 whole day, so 86,400,000 ms plus that gap.
            long days = TimeUnit.MILLISECONDS.toDays(parsedTime);
            String startTime = AppUtils.formatLocalTime(localTime - parsedTime + TimeUnit.DAYS.toMillis(days),
                    AppUtils.timestampPattern);
            // A lone fix becomes stop 1 with a numbered marker, spanning from that computed start
            // to the fix's own time.
            points.add(new LocationPoint(fragment,
                    new MarkerOptions()
                            .position(new LatLng(locations.get(0).getLatitude(),
                                    locations.get(0).getLongitude()))
                            .icon(BitmapDescriptorFactory.fromBitmap(fragment.getBigMarkerBitmap(1))), null, true, 1, startTime,
                    locations.get(0).getLocationTime(),
                    locations.get(0).getLatitude(),
                    locations.get(0).getLongitude(), navigationIndex));
        }
        return points;
    }

    /**
     * Reads the child's location-mode setting; a value equal to the disabled name, ignoring case,
     * shows the warning and shrinks the top history area's weight to 0.55, anything else hides it
     * and restores 0.7. No setting at all counts as enabled.
     */
    static void updateLocationModeView(ChildLocationFragment fragment) {
        Note locationMode = SollatorDao.getDeviceConfigurationByKey(fragment.context,
                fragment.childId, RestClient.LOCATION_MODE_NAME);

        if (locationMode != null && locationMode.getValue().equalsIgnoreCase(RestClient.DISABLED_NAME)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.historyTopLayout.getLayoutParams();
            layoutParams.weight = 0.55f;
            fragment.historyTopLayout.setLayoutParams(layoutParams);
            fragment.disabledLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.disabledLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.historyTopLayout.getLayoutParams();
            layoutParams.weight = 0.7f;
            fragment.historyTopLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Package-level entry to the private startHistoryAddressTask.
     */
    static void startHistoryTask(ChildLocationFragment fragment, int index) {
        fragment.startHistoryAddressTask(index);
    }

    /**
     * Reloads the history navigation and moves it to its latest entry.
     */
    static void reloadHistory(ChildLocationFragment fragment, boolean goToLatest) {
        fragment.resetHistory(true);
    }

    /**
     * Drops the cached member image so the next getMemberMarkerBitmap renders it again from the
     * stored member data.
     */
    static void clearMemberMarkerCache(ChildLocationFragment fragment) {
        fragment.bitmapCache.remove("member_marker_bitmap_cache_key");
    }

    /**
     * Fits the camera around all member markers with no padding, or, with none, around the last
     * stored fix with 20 dp padding; moveCamera widens a single point's bounds.
     */
    static void zoomToMarkers(ChildLocationFragment fragment) {
        if (fragment.memberMarkers != null && fragment.memberMarkers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker
                    : fragment.memberMarkers) {
                builder.include(marker.getPosition());
            }
            LatLngBounds bounds = builder.build();
            if (fragment.isAdded()) {
                fragment.moveCamera(bounds, 0.0F);
            }
        } else {
            LocationFix location = SollatorDao.getLastLocation(fragment.context, fragment.childId);
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(point);
            LatLngBounds bounds = builder.build();
            if (fragment.isAdded()) {
                fragment.moveCamera(bounds, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, fragment.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Hides the enabled controls and the map; showEnabledContainer reverses all three changes.
     */
    static void showDisabledContainer(ChildLocationFragment fragment) {
        fragment.enabledLayout.setVisibility(View.GONE);
        fragment.disabledContainerLayout.setVisibility(View.VISIBLE);
        fragment.mapLayout.setVisibility(View.GONE);
    }

    /**
     * Swaps last-location controls for history ones, the reverse of showLastLocationView;
     * showingHistory is set separately by startHistoryAddressTask.
     */
    static void showHistoryView(ChildLocationFragment fragment) {
        fragment.historyButton.setVisibility(View.GONE);
        fragment.fab.setVisibility(View.VISIBLE);
        fragment.historySeekBar.setVisibility(View.VISIBLE);
        fragment.addressDetailLayout.setVisibility(View.VISIBLE);
        fragment.historyIndexLayout.setVisibility(View.VISIBLE);
        fragment.lastLocationImage.setVisibility(View.GONE);
        fragment.historyNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Pads the map by 64 dp at the top and 16 dp on the other sides, converted to pixels for the
     * screen density, so camera fits keep clear of those edges.
     */
    static void applyMapPadding(ChildLocationFragment fragment) {
        if (fragment.map != null) {
            Resources resources = fragment.getResources();
            float topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    64, resources.getDisplayMetrics());
            float sidePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    16, resources.getDisplayMetrics());
            fragment.map.setPadding((int) sidePadding, (int) topPadding, (int) sidePadding, (int) sidePadding);
        }
    }

    @Override
    protected final String getTagName() {
        return "ChildLocationFragment";
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity serves as the context for DAO queries, inflation and bitmap rendering, and
        // is kept as an Activity for decoding the member photo.
        this.context = activity;

        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableScreenTracking(false);

        // Cache size is an eighth of the heap limit in kilobytes; e.g. a 256 MB limit gives 262144
        // KB and a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        final int cacheSize = maxMemory / 8;

        bitmapCache = new BitmapCache(this, cacheSize);

        Bundle args = getArguments();
        // childId must be set here, before onCreateView, which looks up the member with it.
        if (args != null) {
            childId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_child_location,
                container, false);

        fab = (FloatingActionButton) view
                .findViewById(R.id.child_location_fab);

        historyTimeText = (TextView) view
                .findViewById(R.id.child_location_history_time_tv);
        // The time, image and id views start hidden.
        historyTimeText.setVisibility(View.GONE);

        locationImage = (ImageView) view
                .findViewById(R.id.child_location_iv);
        locationImage.setVisibility(View.GONE);

        idText = (TextView) view.findViewById(R.id.child_location_id_tv);
        idText.setVisibility(View.GONE);

        historySeekBar = (SeekBar) view
                .findViewById(R.id.child_location_sb);

        historySeekBar.setOnSeekBarChangeListener(new HistorySeekBarListener(this));

        historyIndexLayout = (RelativeLayout) view
                .findViewById(R.id.child_location_history_index_rl);

        lastLocationImage = (ImageView) view
                .findViewById(R.id.child_location_last_location_iv);

        // History controls stay hidden until the history view is shown.
        historySeekBar.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);

        historyButton = (TextView) view
                .findViewById(R.id.child_location_history_b);
        historyButton.setOnClickListener(new HistoryClickListener(this));

        fab.setOnClickListener(new RefreshClickListener(this));

        historyNavigation = (HistoryNavigation) view
                .findViewById(R.id.child_location_hn);
        // Passes this fragment as the navigation's HistoryProvider, supplying getEntries and
        // refresh.
        historyNavigation.setSource(this);
        historyNavigation.setHistoryTag("Navigate Location History");

        addressText = (TextView) view
                .findViewById(R.id.child_location_tv);

        // Restores an address resolved before the view was recreated.
        if (address != null) {
            addressText.setText(address);
        }

        timestampText = (TextView) view
                .findViewById(R.id.child_location_timestamp_tv);

        mapLoadingLayout = (LinearLayout) view
                .findViewById(R.id.child_location_map_loading_layout);
        mapLoadingLayout.setVisibility(View.GONE);

        addressDetailLayout = (LinearLayout) view
                .findViewById(R.id.child_location_address_detail_ll);

        disabledLayout = (LinearLayout) view
                .findViewById(R.id.child_location_disabled_ll);

        TextView disabledText = (TextView) view.findViewById(R.id.child_location_disabled_tv);

        // Fills the disabled warning with the member's name; without a member the layout's own
        // text stays.
        Attachment member = SollatorDao.getMemberByDeviceId(childId, context);

        if (member != null) {
            disabledText.setText(getResources().getString(R.string.location_warning, member.getName()));
        }

        noLocationLayout = (LinearLayout) view
                .findViewById(R.id.child_location_no_location_ll);

        bottomContainerLayout = (LinearLayout) view
                .findViewById(R.id.child_location_bottom_container_ll);

        historyTopLayout = (LinearLayout) view
                .findViewById(R.id.child_location_history_top_ll);

        mapLayout = (RelativeLayout) view.findViewById(R.id.child_location_map_rl);

        disabledContainerLayout = (LinearLayout) view
                .findViewById(R.id.child_location_bottom_container_disabled_ll);

        enabledLayout = (LinearLayout) view
                .findViewById(R.id.child_location_bottom_container_enabled_ll);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A new SupportMapFragment is added on every resume and removed in onPause, so the map is
        // rebuilt each time the fragment returns.
        android.support.v4.app.FragmentManager fragmentManager = getChildManager();

        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.child_location_map_linearlayout, mapFragment,
                "MapFragment");
        fragmentTransaction.commit();

        // Running the add now makes getView below return the map's view, which moveCamera needs
        // for its layout fallback.
        fragmentManager.executePendingTransactions();

        // Each resume starts in last-location mode, clearing showingHistory.
        showLastLocationView();

        mapView = mapFragment.getView();

        // The map arrives later through MapReadyListener; the map field is not updated here.
        mapFragment.getMapAsync(new MapReadyListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();

        android.support.v4.app.FragmentManager fragmentManager = getChildManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes the map added in onResume, run at once so no map fragment remains when resume
        // adds a new one.
        transaction.remove(fragmentManager
                .findFragmentById(R.id.child_location_map_linearlayout));
        transaction.commit();

        fragmentManager.executePendingTransactions();

        // Stops sync broadcasts from reaching this fragment while it is paused.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
    }

    @Override
    public final void onAddressResolvedWithLabel(final String address, final String label) {
        if (label != null) {
            // A numeric label is an index into markers; a non-numeric one would throw
            // NumberFormatException.
            int markerNumber = Integer.valueOf(label);

            if (markerNumber < markers.size()) {
                LocationPoint point = markers.get(markerNumber);

                // The address is applied only if the point still belongs to the day shown and is
                // available, so a late result for an earlier day selection is dropped.
                if (point.getIndex() == historyNavigation.getIndex()) {
                    if (point.isAvailable()) {
                        point.setTitle(address);
                        addressText.setText(address);
                    }
                }
            }

        } else {
            // A null label is the latest fix's address, cached so later redraws reuse it without a
            // new lookup.
            this.address = address;

            addressText.setText(address);
        }
    }

    @Override
    public final void onAddressResolved(String label) {
        if (label != null) {
            int markerNumber = Integer.valueOf(label);

            // As with a found address, a point past the current list or of a day no longer
            // selected is dropped.
            if (markerNumber < markers.size()
                    && markers.get(markerNumber).getIndex() == historyNavigation.getIndex()) {
                LocationPoint point = markers.get(markerNumber);

                address = getResources().getString(R.string.latitude_longitude,
                        String.valueOf(point.getLatitude()),
                        String.valueOf(point.getLongitude()));

                addressText.setText(address);
            }
        } else {
            LocationFix location = SollatorDao.getLastLocation(context, childId);

            // Stored in address like a found one, so live redraws reuse the coordinates until a
            // different fix arrives.
            address = getResources().getString(R.string.latitude_longitude,
                    String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()));

            addressText.setText(address);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cancels both background tasks so their results are not delivered to a destroyed
        // fragment.
        if (addressTask != null) {
            addressTask.cancel(true);
        }

        if (historyTask != null) {
            historyTask.cancel(true);
        }
    }

    final void showEnabledContainer() {
        enabledLayout.setVisibility(View.VISIBLE);
        disabledContainerLayout.setVisibility(View.GONE);

        mapLayout.setVisibility(View.VISIBLE);
    }

    private void resetHistory(boolean goToLatest) {
        // Rebuilds the day entries, which getEntries dates from the current time, and optionally
        // moves to the latest one.
        historyNavigation.reload();
        if (goToLatest) {
            historyNavigation.goToLatest(getContext());
        }
    }

    public final void showLastLocationView() {
        // Clearing the flag makes later updateLocationView calls draw the live marker rather than
        // reload history.
        showingHistory = false;
        historyNavigation.setVisibility(View.GONE);
        historyButton.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        addressDetailLayout.setVisibility(View.VISIBLE);
        locationImage.setVisibility(View.GONE);
        idText.setVisibility(View.GONE);
        historyIndexLayout.setVisibility(View.GONE);
        lastLocationImage.setVisibility(View.VISIBLE);
        historySeekBar.setVisibility(View.GONE);
    }

    private void startHistoryAddressTask(int currentIndex) {
        // Set even if the map is not ready, so later sync updates go down the history branch.
        showingHistory = true;

        // Stops any last-location address lookup before history takes over the address text.
        if (addressTask != null) {
            addressTask.cancel(true);
        }

        if (map != null) {
            // History loads only once the map is ready; the selected day entry's subtitle is the
            // task's only parameter.
            historyTask = new HistoryLoadTask(this, currentIndex);
            historyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{historyNavigation.getEntries().get(currentIndex).subtitle});
        }
    }

    /**
     * Remembers that the no-location layout is showing, so the normal layouts are restored only
     * once, when a fix first appears.
     */
    private boolean noLocationShown;

    public final void updateLocationView() {

        // With no stored fix the map and controls are replaced by the no-location layout.
        boolean exists = SollatorDao.getLastLocation(context, childId) != null;

        if (!exists) {
            noLocationShown = true;
            noLocationLayout.setVisibility(View.VISIBLE);
            bottomContainerLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
        } else {
            if (noLocationShown) {
                noLocationShown = false;
                noLocationLayout.setVisibility(View.GONE);
                bottomContainerLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.VISIBLE);
            }

            if (!showingHistory) {
                showEnabledContainer();

                // Removes the previous markers before the latest fix is drawn again.
                clearMarkers();

                LocationFix newLocation = SollatorDao.getLastLocation(context, childId);

                // Compared by reference; when the objects differ the cached address is dropped so
                // a new lookup runs below.
                if (newLocation != lastLocation) {
                    lastLocation = newLocation;
                    address = null;
                }

                if (lastLocation != null) {
                    // isAdded guards getResources, which needs the fragment attached.
                    if (isAdded()) {
                        String timestamp = SollatorDao
                                .getLastLocation(context, childId)
                                .getLocationTime();
                        String humanText = AppUtils.formatRelativeTime(context, timestamp, true);

                        String reported = getResources().getString(R.string.location_reported, humanText);

                        timestampText.setText(reported);
                    }

                    if (map != null) {
                        // The latest fix gets the member marker and the camera centres on it with
                        // 20 dp padding.
                        selectedMarker = map.addMarker(new MarkerOptions()
                                .position(new LatLng(lastLocation.getLatitude(),
                                        lastLocation.getLongitude())).icon(
                                        BitmapDescriptorFactory.fromBitmap(getMemberMarkerBitmap()))
                        );

                        if (selectedMarker != null) {
                            LatLng point = new LatLng(selectedMarker
                                    .getPosition().latitude, selectedMarker.getPosition().longitude);

                            LatLngBounds.Builder builder = new LatLngBounds.Builder();

                            builder.include(point);

                            LatLngBounds bounds = builder.build();

                            if (isAdded()) {
                                float padding = TypedValue
                                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                20, getResources().getDisplayMetrics());

                                moveCamera(bounds, padding);
                            }
                        }
                    }
                }

                if (address != null) {
                    addressText.setText(address);
                } else if (lastLocation != null) {
                    // A lookup still pending or running is cancelled so only the newest one
                    // reports; a new task then resolves the latest fix.
                    if (addressTask != null
                            && (addressTask.getStatus() == AsyncTask.Status.RUNNING ||
                            addressTask.getStatus() == AsyncTask.Status.PENDING)
                            ) {
                        addressTask.cancel(true);
                    }

                    addressTask = new ReverseGeocodeTask(this, context, null);
                    addressTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new LatLng(lastLocation.getLatitude(),
                                    lastLocation.getLongitude()));
                }
            } else {
                // History mode: the day list is rebuilt, then the shown day is redrawn only when
                // it is the newest entry after the initial sync, or entry 0 before it.
                resetHistory(false);

                boolean initialSyncDone = PreferenceStore.isInitialSyncDone(getContext());

                if (initialSyncDone) {
                    if (historyNavigation.getIndex()
                            == historyNavigation.getEntries().size() - 1) {
                        resetHistory(false);
                        startHistoryAddressTask(historyNavigation.getIndex());
                    }
                } else {
                    if (historyNavigation.getIndex() == 0) {
                        resetHistory(false);
                        startHistoryAddressTask(historyNavigation.getIndex());
                    }
                }
            }
        }
    }

    private void moveCamera(LatLngBounds bounds, float padding) {
        // Spans of the bounds in degrees.
        double boundsLatitude = bounds.northeast.latitude - bounds.southwest.latitude;

        double boundsLongitude = bounds.northeast.longitude - bounds.southwest.longitude;

        // Bounds narrower than 0.005 degrees both ways are replaced by a box 0.005 degrees around
        // their centre, so a single point is not zoomed in fully; e.g. a lone point at (10.0,
        // 20.0) becomes (9.995, 19.995) to (10.005, 20.005).
        if (Math.abs(boundsLatitude) < 0.005
                && Math.abs(boundsLongitude) < 0.005) {
            LatLng southwest = new LatLng(bounds.getCenter().latitude - 0.005,
                    bounds.getCenter().longitude - 0.005);

            LatLng northeast = new LatLng(bounds.getCenter().latitude + 0.005,
                    bounds.getCenter().longitude + 0.005);

            bounds = new LatLngBounds(southwest, northeast);
        }

        if (isAdded()) {
            // Moving to padded bounds throws IllegalStateException when the map view has not been
            // laid out yet; the catch then repeats the move from a global layout listener.
            try {
                CameraUpdate update =
                        CameraUpdateFactory.newLatLngBounds(bounds, (int) padding);

                // Animates over 200 ms with no completion callback.
                map.animateCamera(update, 200, null);
            } catch (IllegalStateException exception) {
                // The listener is only added while the view tree is alive.
                if (mapView.getViewTreeObserver().isAlive()) {
                    mapView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new BoundsLayoutListener(this, bounds, padding));
                }
            }
        }
    }

    /**
     * Removes the drawn markers from the map; the memberMarkers list itself is left as it is.
     */
    final void clearMarkers() {
        if (memberMarkers != null) {
            for (Marker memberMarker
                    : memberMarkers) {
                memberMarker.remove();
            }
        }

        if (selectedMarker != null) {
            selectedMarker.remove();
        }
    }

    final Bitmap getSmallMarkerBitmap() {
        // Passing points share one image, rendered from its layout on first use and cached under a
        // fixed key.
        Bitmap bitmap = (Bitmap) bitmapCache.get("small_marker_bitmap_cache_key");

        if (bitmap == null) {
            View view = View.inflate(context, R.layout.custom_history_small_marker, null);

            bitmap = AppUtils.captureView(context, view);
            bitmapCache.put("small_marker_bitmap_cache_key", bitmap);
        }

        return bitmap;
    }

    private Bitmap getBigMarkerBitmap(int number) {
        // Numbered markers are cached per number, e.g. stop 3 under the key ending in 3.
        Bitmap bitmap = (Bitmap) bitmapCache.get("big_marker_bitmap_cache_key" + number);

        if (bitmap == null) {
            View view = View.inflate(context, R.layout.custom_history_big_marker, null);
            ((TextView) view.findViewById(R.id.history_marker_name)).setText(String.valueOf(number));

            bitmap = AppUtils.captureView(context, view);
            bitmapCache.put("big_marker_bitmap_cache_key" + number, bitmap);
        }

        return bitmap;
    }

    final Bitmap getMemberMarkerBitmap() {
        // Rendered once and reused until clearMemberMarkerCache drops it.
        Bitmap bitmap = (Bitmap) bitmapCache.get("member_marker_bitmap_cache_key");

        if (bitmap == null) {
            View markerView = View.inflate(context, R.layout.custom_member_marker, null);

            Attachment member = SollatorDao.getMemberByDeviceId(childId, context);

            RoundedImageView image = (RoundedImageView) markerView.findViewById(R.id.marker_image);

            // The default look is a tint in the primary colour; a stored photo replaces it with
            // the untinted photo, else the oval gets a white background under the tint.
            image.setColorFilter(
                    android.support.v4.content.res.ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, null));

            if (member != null && member.getPhoto() != null) {
                image.clearColorFilter();
                image.setImageDrawable(AppUtils.bytesToDrawable(activity, member.getPhoto()));
                image.setOval(true);
            } else {
                image.mutateBackground(true);
                image.setOval(true);
                image.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            bitmap = AppUtils.captureView(context, markerView);
            bitmapCache.put("member_marker_bitmap_cache_key", bitmap);
        }

        return bitmap;
    }

    @Override
    public final List<HistoryEntry> getEntries() {
        // Entries are counted back from now in whole days of AppUtils.millisPerDay.
        long currentTime = System.currentTimeMillis();

        int daysCount = PreferenceStore.getOrderLimits(context).getHistoryDays();

        List<HistoryEntry> historyEntries = new ArrayList<>();

        // One entry per history day, oldest first: c runs from daysCount - 1 down to 0, so the
        // last entry is today; e.g. 3 days gives two days ago, yesterday, today. Zero days gives
        // an empty list.
        for (int c = daysCount - 1; c >= 0; c--) {
            long time = currentTime - (AppUtils.millisPerDay * c);
            String timeText = AppUtils.formatDate(time, AppUtils.datePattern);
            String dayText = AppUtils.formatDayLabel(context, time);

            historyEntries.add(new HistoryEntry(dayText, timeText));
        }

        return historyEntries;
    }

    @Override
    public final void refresh() {
        // Redraws the history for the navigation's current entry.
        startHistoryAddressTask(historyNavigation.getIndex());
    }
}
