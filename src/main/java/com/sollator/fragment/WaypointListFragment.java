package com.sollator.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sollator.adapter.Waypoint;
import com.sollator.adapter.WaypointListAdapter;
import com.sollator.database.SollatorDao;
import com.sollator.model.Place;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored waypoints and reloads them on every resume and on each "waypoint_synchronized"
 * local broadcast. Its helper listeners open the details or add screen. The hosting activity must
 * implement WaypointListListener.
 */
public final class WaypointListFragment extends BaseFragment {

    public static String TAG = "WayPointListFragmentTag";

    /**
     * Argument key read in onAttach. A missing key reads as false, so the fragment then behaves as
     * outside the setup wizard.
     */
    private static String EXTRA_DISPLAYED_FROM_SETUP = "extra_displayed_from_setup";

    @Override
    protected final String getTagName() {
        return "WaypointListFragment";
    }

    /**
     * The internal reference to the container Activity listener.
     */
    WaypointListListener listener;

    /**
     * The context in which this fragment is running.
     */
    Context context;

    private ListView waypointList;
    private TextView emptyView;

    /**
     * The adapter was built on this same list instance. It is therefore only cleared and refilled
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    List waypoints;
    WaypointListAdapter adapter;

    /**
     * Whether this fragment is displayed from the setup wizard.
     */
    boolean displayedFromSetup;

    /**
     * Whether the listener was already told that the list is empty.
     */
    private boolean emptyNoticeShown = false;

    /**
     * The broadcast receiver that listens to notifications about new waypoints that got
     * created, updated or deleted.
     * 
     * @see WaypointDetailFragment#syncReceiver
     */
    private BroadcastReceiver syncReceiver = new WaypointListSyncReceiver(this);

    @Override
    public final void onAttach(Context activity) {
        
        super.onAttach(activity);

        context = activity;

        // Attempts to get fragment arguments to determine whether or not it got
        // instantiated from a sollator setup wizard.
        Bundle args = getArguments();
        // Without arguments, displayedFromSetup keeps its current value, which is false on a new
        // instance.
        if (args != null) {
            displayedFromSetup = args.getBoolean(EXTRA_DISPLAYED_FROM_SETUP);
        }

        // Checks if the activity that's hosting this fragment implements
        // WaypointListListener
        Activity a = null;
        if (activity instanceof Activity) {
            a = (Activity) activity;
        }

        // A host without WaypointListListener fails here at attach time rather than at its first
        // callback.
        try {
            listener = (WaypointListListener) a;
        } catch (ClassCastException e) {
            
            throw new ClassCastException(a.toString()
                    + " must implement WaypointListListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // Retains this fragment so it won't get destroyed on configuration
        // changes
        setRetainInstance(true);

        // Enables option menu
        setHasOptionsMenu(true);

        // Because the instance is retained, onCreate runs once and the list and adapter survive
        // view recreation. They exist before onCreateView binds the adapter.
        waypoints = new ArrayList();

        // Initializes the adapter used for the list of waypoints
        adapter = new WaypointListAdapter(context, 0, waypoints);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.fragment_waypoint_list, container, false);

        // Initializes the list of waypoints
        waypointList = (ListView) v.findViewById(R.id.waypoint_list);
        waypointList.setAdapter(adapter);

        // Sets onItemClickListener to enable viewing a waypoint in details View
        waypointList.setOnItemClickListener(new WaypointItemClickListener(this));

        // Initializes empty view
        emptyView = (TextView) v.findViewById(R.id.waypoint_list_no_waypoints);

        // Initializes floating button to allow adding new waypoints
        FloatingActionButton addButton = (FloatingActionButton) v
                .findViewById(R.id.waypoint_list_flb);
        addButton.setOnClickListener(new AddWaypointClickListener(this));

        return v;
    }

    @Override
    public final void onResume() {
        
        super.onResume();

        // Notifies the container activity when displayed from the setup wizard
        if (displayedFromSetup) {
            // Called on every resume while displayedFromSetup is true, not just once.
            listener.onSetupStepRequested();
        }

        // Registers the broadcast receiver that listens to waypoint creations,
        // updates and deletions
        LocalBroadcastManager.getInstance(context).registerReceiver(
                syncReceiver,
                new IntentFilter("waypoint_synchronized"));

        // Loads the list of waypoints
        waypoints.clear();
        // loadWaypoints also switches the empty view and list visibility, so the views from
        // onCreateView must already exist.
        waypoints.addAll(loadWaypoints());
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        
        // Unregisters the broadcast receiver used to listen for the waypoint
        // creations, updates and deletions
        LocalBroadcastManager.getInstance(context).unregisterReceiver(
                syncReceiver);

        // The receiver is unregistered here and registered again in onResume, so it only runs
        // while resumed. Changes made meanwhile are picked up by the reload in onResume.
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        
        super.onDestroy();
    }

    /**
     * Loads the available waypoints from the database.
     * 
     * @return The list of waypoints to be displayed.
     */
    final List loadWaypoints() {
        
        // This local list shadows the field. Callers copy its contents into the field so the
        // adapter's backing list stays the same object. Each Place becomes a Waypoint holding its
        // database id, which WaypointItemClickListener later sends to the details screen.
        List waypoints = new ArrayList();

        // First, gets all waypoints from database
        List<Place> enabledWaypoints = SollatorDao
        		.getWaypoints(getActivity());

        // Initializes UI according to number of available waypoints
        if (enabledWaypoints.size() == 0) {
            // No waypoints available, make empty view visible
            emptyView.setVisibility(View.VISIBLE);
            waypointList.setVisibility(View.GONE);

            // Checks if the listener that implements the interface for other
            // callbacks is available
            if (listener != null) {
                // The flag survives resumes and broadcasts, so onListEmpty fires at most once
                // until resetEmptyNotice. A list that fills and then empties again does not re-arm
                // it.
                if (!emptyNoticeShown) {
                    // Sets a flag for the empty notice was shown in order to
                    // display it only once
                    emptyNoticeShown = true;
                    listener.onListEmpty();
                }
            }

        } else {
            // There are waypoints to manage, make list visible
            emptyView.setVisibility(View.GONE);
            waypointList.setVisibility(View.VISIBLE);

            // Adds the created waypoints objects to the adapter in order to be
            // used in list
            for (int i = 0; i < enabledWaypoints.size(); i++) {
                // Gets waypoint instance
                Place waypoint = enabledWaypoints.get(i);

                // Gets coordinates of waypoint
                LatLng coordinates = new LatLng(waypoint.getLatitude(),
                        waypoint.getLongitude());

                // Adds the new waypoint to the list
                waypoints.add(
                        new Waypoint(waypoint.getName(), waypoint.getAddress(),
                        		coordinates, waypoint.getId()));
            }

        }

        return waypoints;
    }

    /**
     * Resets the emptyNoticeShown flag so that the listener can be told again
     * about an empty list.
     * 
     * @param resetNoticeShown not used.
     */
    public final void resetEmptyNotice(boolean resetNoticeShown) {
        // Only place that re-arms the notice. The next load that finds no waypoints calls
        // onListEmpty again.
        emptyNoticeShown = false;
    }

}
