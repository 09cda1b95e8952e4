package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.ReverseGeocodeTask;
import com.zain.tammini.R;

/**
 * Seek bar of history mode. Its progress is an index into the day's points; the selected point's
 * number or dot, times and address are shown.
 */
final class HistorySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private ChildLocationFragment fragment;

    HistorySeekBarListener(ChildLocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A stop shows its number, a point between stops a dot. An address already resolved is
     * reused; otherwise a stop's address is looked up with the position as label, and a point
     * between stops shows its coordinates.
     */
    static void showPoint(ChildLocationFragment fragment, int position) {
        if (fragment.markers == null || position < 0 || position >= fragment.markers.size()) {
            return;
        }
        LocationPoint point = fragment.markers.get(position);

        if (point.isAvailable()) {
            fragment.idText.setText(String.valueOf(point.getNumber()));
            fragment.idText.setVisibility(View.VISIBLE);
            fragment.locationImage.setVisibility(View.GONE);
        } else {
            fragment.idText.setVisibility(View.GONE);
            fragment.locationImage.setVisibility(View.VISIBLE);
        }

        // Stored timestamps are wall-clock strings: parseTime and formatTime share one zone, so
        // the time of day comes back unchanged.
        String timePattern = AppUtils.getTimeFormatPattern(fragment.context);
        String fromTime = AppUtils.formatTime(AppUtils.parseTime(point.getStartTime()), timePattern);
        String toTime = AppUtils.formatTime(AppUtils.parseTime(point.getEndTime()), timePattern);
        fragment.historyTimeText.setText(fragment.getResources().getString(R.string.from_time_to_time, fromTime, toTime));
        fragment.historyTimeText.setVisibility(View.VISIBLE);

        if (point.getTitle() != null) {
            fragment.addressText.setText(point.getTitle());
        } else if (point.isAvailable()) {
            fragment.addressText.setText("");
            // Only the newest lookup may write the address, so an unfinished one is cancelled
            // first.
            if (fragment.addressTask != null
                    && (fragment.addressTask.getStatus() == AsyncTask.Status.RUNNING
                    || fragment.addressTask.getStatus() == AsyncTask.Status.PENDING)) {
                fragment.addressTask.cancel(true);
            }
            fragment.addressTask = new ReverseGeocodeTask(fragment, fragment.context, String.valueOf(position));
            fragment.addressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new LatLng(point.getLatitude(), point.getLongitude()));
        } else {
            fragment.addressText.setText(fragment.getResources().getString(R.string.latitude_longitude,
                    String.valueOf(point.getLatitude()), String.valueOf(point.getLongitude())));
        }
    }

    /**
     * Only a move by the user takes the camera to the point; a day that has just loaded keeps the
     * view of all its markers.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showPoint(fragment, progress);

        if (fromUser && fragment.map != null && fragment.markers != null && progress < fragment.markers.size()) {
            LocationPoint point = fragment.markers.get(progress);
            fragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(point.getLatitude(), point.getLongitude()), 15f), 200, null);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
