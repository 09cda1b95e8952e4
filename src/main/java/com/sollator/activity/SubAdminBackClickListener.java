/*
 * Back click handler for SubAdminActivity that steps back one fragment per click and leaves
 * through NavUtils once no fragments remain; unlike the dialog-button variants, it has no dialog.
 */
package com.sollator.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.View;

final class SubAdminBackClickListener
    implements View.OnClickListener
{

    private SubAdminActivity activity;

    SubAdminBackClickListener(SubAdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	final FragmentManager frm = activity.getSupportFragmentManager();
	// An empty back stack navigates up to the parent activity.
	if (frm.getBackStackEntryCount() > 0) {
	    frm.popBackStack();
	}
	else {
	    NavUtils.navigateUpFromSameTask(activity);
	}
    }


}
