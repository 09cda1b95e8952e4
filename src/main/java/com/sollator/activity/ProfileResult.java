/*
 * Holds the outcome of ProfileCreateTask: a profile on success, or an error message, which
 * onPostExecute checks first.
 */
package com.sollator.activity;

import com.sollator.model.Attachment;

final class ProfileResult
{

    private Attachment profile;
    private String error;

    ProfileResult(SetupProfileActivity activity, Attachment profile, String error) {
	super();
	this.profile = profile;
	this.error = error;
    }

    public final Attachment getProfile() {
	return profile;
    }

    public final String getError() {
	return error;
    }
}
