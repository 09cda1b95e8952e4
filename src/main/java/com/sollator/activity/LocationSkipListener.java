/*
 * Skip button of the location warning dialog, which ends member setup without location. It reaches
 * the activity through the owning SetupLocationClickListener. It skips location setup and sets the
 * setup step to FINISHED, then starts WelcomeActivity with the finish action and closes the
 * activity with its result.
 */
package com.sollator.activity;

import android.content.Intent;
import android.view.View;

import com.sollator.ui.DefaultDismissListener;
import com.sollator.ui.WarningDialog;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;

final class LocationSkipListener
    extends DefaultDismissListener
{

    private SetupLocationClickListener owner;

    LocationSkipListener(final SetupLocationClickListener owner, final WarningDialog dialog) {
	super(dialog);
	this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
	super.onClick(view);
	EventTracker.trackUserAction("Location Service Skip");
	owner.activity.skipLocationSetup();
	PreferenceStore.setSetupUserStep(owner.activity, SetupMode.FINISHED);
	final Intent i = new Intent(owner.activity, WelcomeActivity.class);
	i.setAction(WelcomeActivity.actionDisplayFinish);
	owner.activity.startActivity(i);
	owner.activity.closeWithResult();
    }

}
