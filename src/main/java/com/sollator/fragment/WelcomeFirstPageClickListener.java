/*
 * Jumps the welcome pager to its first page, index 0, when the first page indicator is tapped.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeFirstPageClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;

	WelcomeFirstPageClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(0);
	}
}
