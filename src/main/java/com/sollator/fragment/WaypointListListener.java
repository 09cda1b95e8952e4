package com.sollator.fragment;

/**
 * Interface used to communicate with the container Activity.
 */
public interface WaypointListListener {

	/**
	 * Called when the waypoints list is empty.
	 */
	public void onListEmpty();

	/**
	 * Called on resume when the list is displayed from the setup wizard.
	 */
	public void onSetupStepRequested();

	/**
	 * Called when a new waypoint should be added from the setup wizard.
	 */
	public void onAddWaypointRequested();

}
