/*
 * Handles the settings button of the location-permission dialog. After the base listener's click
 * handling it records the action, then calls AppUtils.openAppSettings with the host activity and
 * the value 2; the screen is not closed.
 */
package com.sollator.fragment;

import android.view.View;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;

final class PermissionSettingsListener extends DefaultDismissListener {
	private CreateWayPointFragment fragment;

	PermissionSettingsListener(CreateWayPointFragment fragment, WarningDialog dialog) {
		super(dialog);
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		EventTracker.trackUserAction("App Permissions Go To Settings");

		AppUtils.openAppSettings(
				fragment.getActivity(), 2);
	}
}
