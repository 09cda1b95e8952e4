package com.sollator.fragment;

    public interface WaypointDetailListener {
        
    	/**
    	 * Called when the waypoint shown in the details screen was deleted.
    	 */
        public void onWaypointDeleted();
        
        /**
         * Receives the database id of the waypoint to edit.
         */
        public void onEditWaypoint(long id);
    }
