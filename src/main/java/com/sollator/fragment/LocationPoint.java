package com.sollator.fragment;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * One point of a history day: a numbered stop (available) or a small marker between stops
 * (number -1). The times are stored timestamps; the index is the history day the point belongs
 * to, so late results for another day can be recognised. The title is the resolved address, null
 * until a lookup sets it.
 */
final class LocationPoint {
    private ChildLocationFragment fragment;
    private MarkerOptions options;
    private String title;
    private boolean available;
    private int number;
    private String startTime;
    private String endTime;
    private double latitude;
    private double longitude;
    private int index;

    LocationPoint(ChildLocationFragment fragment, MarkerOptions options, String title, boolean available, int number,
                  String startTime, String endTime, double latitude, double longitude, int index) {
        this.fragment = fragment;
        this.options = options;
        this.title = title;
        this.available = available;
        this.number = number;
        this.startTime = startTime;
        this.endTime = endTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.index = index;
    }

    final MarkerOptions getOptions() {
        return options;
    }

    final String getTitle() {
        return title;
    }

    final void setTitle(String title) {
        this.title = title;
    }

    final boolean isAvailable() {
        return available;
    }

    final int getNumber() {
        return number;
    }

    final String getStartTime() {
        return startTime;
    }

    final String getEndTime() {
        return endTime;
    }

    final double getLatitude() {
        return latitude;
    }

    final double getLongitude() {
        return longitude;
    }

    final int getIndex() {
        return index;
    }
}
