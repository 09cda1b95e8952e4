/*
 * Jumps the welcome pager to its second page, index 1, when the second page indicator is tapped.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeSecondPageClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;
	
	WelcomeSecondPageClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(1);
	}
}
