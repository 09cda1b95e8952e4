/*
 * Jumps the welcome pager to its last page, index 3, when the fourth page indicator is tapped.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeFourthPageClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;

	WelcomeFourthPageClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(3);
	}
}
