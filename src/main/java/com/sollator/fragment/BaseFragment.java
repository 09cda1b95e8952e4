/*
 * Base for the app's fragments. On attach it keeps the host activity as a DialogMarkerListener
 * when the activity implements one. On each resume it records a tracking event under the
 * subclass's getTagName, unless the subclass has switched tracking off.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.sollator.geocode.EventTracker;
import com.sollator.ui.DialogMarkerListener;

public abstract class BaseFragment extends Fragment implements DialogMarkerListener {
    private boolean screenTrackingEnabled = true;
    protected DialogMarkerListener listener;

    protected abstract String getTagName();

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            final Activity activity = (Activity) context;
            try {
                listener = (DialogMarkerListener) activity;
            } catch (final ClassCastException e) {
                // the host activity does not have to implement the listener
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (screenTrackingEnabled) {
            EventTracker.trackEvent(getTagName());
        }
    }

    /**
     * Once this is called, onResume stops sending the tag-name event for this instance.
     */
    protected final void disableScreenTracking(final boolean disable) {
        screenTrackingEnabled = false;
    }
}
