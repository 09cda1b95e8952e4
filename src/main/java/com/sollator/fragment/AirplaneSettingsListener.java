/*
 * Handles the positive button of the airplane-mode warning. After the base listener's click
 * handling it opens the system airplane-mode settings screen, using the fragment's context, which
 * onAttach sets to the host activity.
 */
package com.sollator.fragment;

import android.content.Intent;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class AirplaneSettingsListener extends DefaultDismissListener {

	private CreateWayPointFragment fragment;

	AirplaneSettingsListener(CreateWayPointFragment fragment, WarningDialog dialog) {
		super(dialog);
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		super.onClick(v);
		fragment.context.startActivity(new Intent(
				android.provider.Settings.
				ACTION_AIRPLANE_MODE_SETTINGS));
	}
}
