package com.sollator.geocode;

/**
 * Receives the result of a ReverseGeocodeTask. The label given to the task comes back unchanged.
 */
public interface ReverseGeocodeListener {
    /**
     * An address was found for the point.
     */
    void onAddressResolvedWithLabel(String address, String label);

    /**
     * No address was found; the argument is the label, not an address.
     */
    void onAddressResolved(String label);
}
