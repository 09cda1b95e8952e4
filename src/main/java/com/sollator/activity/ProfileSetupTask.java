/*
 * Registers the device off the main thread and then moves setup on to the next screen. The member
 * field picks the path: null re-registers the device on the admin path and scans the account's
 * devices, while a member registers the device for that member. doInBackground returns the
 * ServiceException instead of throwing it, and onPostExecute on the UI thread branches on it. Null
 * means success: the linked flag, role and setup step are stored before sync and the next activity
 * start.
 */
package com.sollator.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollator.model.Attachment;
import com.sollator.model.Report;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.service.SynchronizerService;
import com.sollator.account.DeviceSetup;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.util.UserRole;

import java.util.List;

final class ProfileSetupTask
    extends AsyncTask<Void, Void, ServiceException>
{

    private SetupProfileActivity profileActivity;
    /**
     * Null selects the admin path in both registerDevice and onPostExecute.
     */
    private Attachment member = null;

    @Override
    protected final ServiceException doInBackground(Void[] params) {
	return registerDevice();
    }

    @Override
    protected final void onPostExecute(ServiceException aResult) {
	// Dismissed before any branch, so success and every failure alike close the progress dialog.
	if (profileActivity.progressDialog != null) {
	    profileActivity.progressDialog.dismiss();
	}
	if (aResult == null) {
	    PreferenceStore.setDeviceLinked(profileActivity, true);
	    // The two paths differ in role, setup step, sync start call and next screen: MEMBER with
	    // MEMBER_SETUP and SetupMemberActivity, or ADMIN with FINISHED and WelcomeActivity on its
	    // finish action.
	    if (member != null) {
		PreferenceStore.setUserRole(profileActivity, UserRole.MEMBER);
		SynchronizerService.startSyncServices(profileActivity.getApplicationContext());
		PreferenceStore.setSetupUserStep(profileActivity, SetupMode.MEMBER_SETUP);
		profileActivity.startActivity(new Intent(profileActivity, SetupMemberActivity.class));
		profileActivity.closeWithResult();
	    }
	    else {
		PreferenceStore.setSetupUserStep(profileActivity, SetupMode.FINISHED);
		PreferenceStore.setUserRole(profileActivity, UserRole.ADMIN);
		SynchronizerService.start(profileActivity);
		final Intent intent = new Intent(profileActivity, WelcomeActivity.class);
		intent.setAction(WelcomeActivity.actionDisplayFinish);
		profileActivity.startActivity(intent);
		profileActivity.closeWithResult();
	    }
	}
	// sub-codes reported by the server
	else if (aResult.getSubCode() == 714) {
	    profileActivity.showSubscriptionNotSet();
	}
	else if (aResult.getSubCode() == 717) {
	    SetupProfileActivity.showDeviceLimitDialog(profileActivity);
	}
	else {
	    // Any other failure, including other sub-codes, shows the exception's display message as a
	    // long toast.
	    Toast.makeText(profileActivity, aResult.getDisplayMessage(profileActivity), Toast.LENGTH_LONG).show();
	}
    }


    ProfileSetupTask(SetupProfileActivity activity) {
	super();
	this.profileActivity = activity;
    }

    ProfileSetupTask(SetupProfileActivity activity, Attachment member) {
	super();
	this.profileActivity = activity;
	this.member = member;
    }

    private ServiceException registerDevice() {
	try {
	    if (member == null) {
		DeviceSetup.reregisterDevice(profileActivity);

		final List<Report> devices = RestClient.getDevices(profileActivity, null);

		// If any listed device has a member and no admin, the child-linked flag is set; the
		// first match ends the search. An empty list leaves the flag unchanged.
		for (int i = 0; i < devices.size(); i++) {
		    if (devices.get(i).getMemberId() != null && devices.get(i).getAdminId() == null) {
			PreferenceStore.setChildDeviceLinkedToAccount(profileActivity, true);
			break;
		    }
		}
	    }
	    else {
		DeviceSetup.registerDevice(profileActivity, member);
	    }
	}
	catch (ServiceException e) {
	    // Returned rather than thrown so that onPostExecute can branch on its sub-code on the UI
	    // thread.
	    return e;
	}
	return null;
    }

}
