package com.sollator.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

/**
 * Back button of a sub-admin dialog.
 */
final class SubAdminBackListener
    extends DefaultDismissListener
{

    private SubAdminActivity activity;

    SubAdminBackListener(final SubAdminActivity activity, final WarningDialog dialog) {
	super(dialog);
	this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
	super.onClick(view);
	final FragmentManager frm = activity.getSupportFragmentManager();
	// Pops one fragment if any; on an empty stack, navigates up to the parent activity instead.
	if (frm.getBackStackEntryCount() > 0) {
	    frm.popBackStack();
	}
	else {
	    NavUtils.navigateUpFromSameTask(activity);
	}
    }
}
