/*
 * Skips the remaining welcome pages by moving the pager straight to index 3, where the get-started
 * button appears.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeSkipClickListener implements View.OnClickListener {

	private WelcomeFragment fragment;

	WelcomeSkipClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		// Jumps to the last page
		fragment.pager.setCurrentItem(3);
	}
}
