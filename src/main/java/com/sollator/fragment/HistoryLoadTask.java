package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one history day off the UI thread and draws it: one marker per point, the seek bar over
 * the points, and the camera around them. The parameter is the day key of the selected entry.
 */
final class HistoryLoadTask extends AsyncTask<String, Void, List<LocationPoint>> {
    private ChildLocationFragment fragment;
    private int navigationIndex;

    HistoryLoadTask(ChildLocationFragment fragment, int navigationIndex) {
        this.fragment = fragment;
        this.navigationIndex = navigationIndex;
    }

    @Override
    protected final void onPreExecute() {
        fragment.mapLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected final List<LocationPoint> doInBackground(String... days) {
        return ChildLocationFragment.loadHistoryPoints(fragment, days[0], navigationIndex);
    }

    @Override
    protected final void onPostExecute(List<LocationPoint> points) {
        fragment.mapLoadingLayout.setVisibility(View.GONE);

        // Dropped when history mode was left meanwhile, when another day is selected by now, or
        // when the view is gone.
        if (!fragment.showingHistory || fragment.map == null || !fragment.isAdded()
                || navigationIndex != fragment.historyNavigation.getIndex()) {
            return;
        }

        fragment.clearMarkers();

        List<Marker> memberMarkers = new ArrayList<>();
        for (Object point : points) {
            Marker marker = fragment.map.addMarker(((LocationPoint) point).getOptions());
            memberMarkers.add(marker);
        }
        fragment.memberMarkers = memberMarkers;
        fragment.markers = points;

        ChildLocationFragment.showHistoryView(fragment);

        // The newest point is selected first. A day without points shows no seek position.
        if (points.isEmpty()) {
            fragment.historySeekBar.setMax(0);
            fragment.historySeekBar.setProgress(0);
            fragment.idText.setVisibility(View.GONE);
            fragment.locationImage.setVisibility(View.GONE);
            fragment.historyTimeText.setVisibility(View.GONE);
            fragment.addressText.setText(R.string.no_location_found);
        } else {
            fragment.historySeekBar.setMax(points.size() - 1);
            fragment.historySeekBar.setProgress(points.size() - 1);
            HistorySeekBarListener.showPoint(fragment, points.size() - 1);
        }

        ChildLocationFragment.zoomToMarkers(fragment);
    }
}
