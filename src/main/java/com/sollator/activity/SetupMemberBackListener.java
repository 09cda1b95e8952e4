/*
 * Button listener for a SetupMemberActivity warning dialog: after DefaultDismissListener's own
 * onClick it pops the top fragment off the back stack, and does nothing more when the stack is
 * empty.
 */
package com.sollator.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class SetupMemberBackListener
    extends DefaultDismissListener
{

    private SetupMemberActivity activity;

    SetupMemberBackListener(final SetupMemberActivity activity, final WarningDialog dialog) {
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
