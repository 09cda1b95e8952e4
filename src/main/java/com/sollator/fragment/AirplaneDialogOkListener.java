/*
 * Handles the negative button of the airplane-mode warning. After the base listener's click
 * handling it leaves the waypoint screen: it pops the activity's back stack when that stack has
 * entries, and otherwise navigates up to the parent activity.
 */
package com.sollator.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class AirplaneDialogOkListener extends DefaultDismissListener {

	private CreateWayPointFragment fragment;

	AirplaneDialogOkListener(CreateWayPointFragment fragment, WarningDialog dialog) {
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
