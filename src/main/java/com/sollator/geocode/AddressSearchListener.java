package com.sollator.geocode;

import java.util.List;

/**
 * Receives the result of an AddressSearchTask.
 */
public interface AddressSearchListener {
    /**
     * At least one match; the elements are com.sollator.adapter.Waypoint.
     */
    void onAddressesFound(List results);

    /**
     * No match, or the search failed.
     */
    void onNoAddressesFound();
}
