package com.sollator.activity;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;

/**
 * Closing the dialog in any way triggers the same back step as a back click.
 */
final class SubAdminDismissListener
    implements DialogInterface.OnDismissListener
{

    private SubAdminActivity activity;

    SubAdminDismissListener(SubAdminActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
	final FragmentManager frm = activity.getSupportFragmentManager();
	// Pops one fragment, or navigates up to the parent activity when the stack is empty.
	if (frm.getBackStackEntryCount() > 0) {
	    frm.popBackStack();
	}
	else {
	    NavUtils.navigateUpFromSameTask(activity);
	}
    }
}
