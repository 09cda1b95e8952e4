/*
 * Moves the welcome pager back by one page; the left arrow that triggers it is disabled on the
 * first page.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomePreviousClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;

	WelcomePreviousClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(fragment.pager
				.getCurrentItem() - 1);
	}
}
