package com.sollator.geocode;

import com.sollator.adapter.Waypoint;

import java.util.List;

/**
 * Receives the result of an AddressSearchTask.
 */
public interface AddressSearchListener {
    /**
     * At least one match.
     */
    void onAddressesFound(List<Waypoint> results);

    /**
     * No match, or the search failed.
     */
    void onNoAddressesFound();
}
