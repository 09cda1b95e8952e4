package com.sollator.fragment;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Repeats a bounds camera update once the map view has been laid out; before that the update
 * throws. It runs once and then removes itself.
 */
final class BoundsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private ChildLocationFragment fragment;
    private LatLngBounds bounds;
    private float padding;

    BoundsLayoutListener(ChildLocationFragment fragment, LatLngBounds bounds, float padding) {
        this.fragment = fragment;
        this.bounds = bounds;
        this.padding = padding;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (fragment.map != null && fragment.isAdded()) {
            fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding), 200, null);
        }
    }
}
