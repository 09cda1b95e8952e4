/*
 * Forwards a tap on the welcome screen's sign-up button to the host activity's WelcomeListener
 * callback.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeSignUpClickListener implements View.OnClickListener {

	private WelcomeFragment fragment;

	WelcomeSignUpClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		fragment.listener.onSignUp();
	}
}
