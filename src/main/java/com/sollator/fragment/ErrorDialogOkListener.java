/*
 * Handles the OK button of the connection-error dialog. After the base listener's click handling
 * it leaves the waypoint screen, popping the activity's back stack when it has entries and
 * otherwise navigating up to the parent activity.
 */
package com.sollator.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class ErrorDialogOkListener extends DefaultDismissListener {

	private CreateWayPointFragment fragment;

	ErrorDialogOkListener(CreateWayPointFragment fragment, WarningDialog dialog) {
		super(dialog);
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);

		FragmentManager fragmentManager = 
				fragment.getActivity().getSupportFragmentManager();

		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			android.support.v4.app.NavUtils.navigateUpFromSameTask(fragment.getActivity());
		}
	}
}
