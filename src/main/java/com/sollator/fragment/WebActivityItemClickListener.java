/*
 * Opens the URL of the tapped web activity row with an ACTION_VIEW intent and then logs a
 * navigation event. The row position indexes the fragment's items list directly, so it relies on
 * that list matching the adapter's rows.
 */
package com.sollator.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sollator.adapter.WebActivityItem;
import com.sollator.geocode.EventTracker;

final class WebActivityItemClickListener implements AdapterView.OnItemClickListener {
    private ChildWebActivityFragment fragment;

    WebActivityItemClickListener(ChildWebActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        String uri = fragment.items.get(i).getUrl();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        fragment.startActivity(intent);
        EventTracker.trackNavigation("Open web page");
    }
}
