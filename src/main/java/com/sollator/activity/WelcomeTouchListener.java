/*
 * Hides the soft keyboard when the welcome screen is touched, using the root layout's window
 * token.
 */
package com.sollator.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class WelcomeTouchListener
    implements View.OnTouchListener
{

    private WelcomeActivity activity;

    WelcomeTouchListener(WelcomeActivity activity) {
	super();
	this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	// Only while the welcome screens are visible; the sign-in and sign-up forms are added over
	// them.
	if (activity.welcomeFragment != null && activity.welcomeFragment.isVisible()) {
	    final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(activity.rootLayout.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	// Returning false leaves the event unconsumed, so the touched view still handles it as usual.
	return false;
    }

}
