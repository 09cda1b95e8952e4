/*
 * Toolbar listener for a SetupMemberActivity warning dialog with the same steps as
 * SetupMemberBackListener: the base onClick first, then one fragment popped if the back stack
 * holds any.
 */
package com.sollator.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class SetupMemberToolbarListener
    extends DefaultDismissListener
{

    private SetupMemberActivity activity;

    SetupMemberToolbarListener(final SetupMemberActivity activity, final WarningDialog dialog) {
	super(dialog);
	this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
	super.onClick(view);
	final FragmentManager frm = activity.getSupportFragmentManager();
	if (frm.getBackStackEntryCount() > 0) {
	    frm.popBackStack();
	}
    }
}
