/*
 * Hides AdminActivity's info banner on click and, unlike the help banner listener, records nothing
 * in preferences.
 */
package com.sollator.activity;

import android.view.View;

final class AdminHideViewListener
    implements View.OnClickListener
{

    private AdminActivity activity;

    AdminHideViewListener(final AdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
	activity.infoBanner.setVisibility(View.GONE);
    }

}
