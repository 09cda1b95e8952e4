/*
 * Creates the member profile off the main thread, with or without a photo, and hands it to
 * SetupProfileActivity. doInBackground ignores its parameters and wraps the outcome in a
 * ProfileResult that holds either the profile or a display message. onPostExecute runs on the UI
 * thread and either dismisses the progress dialog and shows the error as a toast, or passes the
 * profile to requestMemberLookup.
 */
package com.sollator.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sollator.model.Attachment;
import com.sollator.api.ServiceException;
import com.sollator.account.DeviceSetup;

import java.io.File;

final class ProfileCreateTask
    extends AsyncTask<String, String, ProfileResult>
{

    private SetupProfileActivity activity;
    private byte[] photo;
    private String name;

    @Override
    protected final ProfileResult doInBackground(String[] params) {
	return createProfile();
    }

    @Override
    protected final void onPostExecute(ProfileResult aResult) {
	if (aResult != null) {
	    if (aResult.getError() != null) {
		if (activity.progressDialog != null) {
		    activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, aResult.getError(), Toast.LENGTH_LONG).show();
	    }
	    else {
		// On success the photo file at scaledPhotoUri is deleted before the profile is passed on.
		if (activity.scaledPhotoUri != null) {
		    final File file = new File(activity.scaledPhotoUri.getPath());
		    if (file.exists()) {
			file.delete();
		    }
		}
		activity.requestMemberLookup(aResult.getProfile());
	    }
	}

    }

    ProfileCreateTask(SetupProfileActivity activity, String name, byte[] photo) {
	super();
	this.activity = activity;
	this.photo = photo;
	this.name = name;
    }

    private ProfileResult createProfile() {
	ProfileResult result = null;
	try {
	    Attachment profile;
	    // A null photo selects the call without a photo; any ServiceException becomes a result
	    // with a null profile and the exception's display message.
	    if (photo != null) {
		profile = DeviceSetup.createMemberWithPhoto(activity, name, photo);
	    }
	    else {
		profile = DeviceSetup.createMember(activity, name);
	    }
	    result = new ProfileResult(activity, profile, null);
	}
	catch (ServiceException e) {
	    result = new ProfileResult(activity, null, e.getDisplayMessage(activity));
	}
	return result;
    }

}
