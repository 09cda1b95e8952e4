/*
 * Closes the admin screen's help banner on click, and first stores in preferences that the
 * application list help was shown, so the choice outlives the banner view.
 */
package com.sollator.activity;

import android.view.View;

import com.sollator.geocode.PreferenceStore;

final class AdminBannerCloseListener
    implements View.OnClickListener
{

    private AdminActivity activity;

    AdminBannerCloseListener(final AdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
	PreferenceStore.setApplicationListHelpDisplayed(activity, true);
	activity.helpBanner.setVisibility(View.GONE);
    }

}
