/*
 * Advances the welcome pager by one page; the right arrow that triggers it is disabled on the last
 * page.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeNextClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;

	WelcomeNextClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(fragment.pager
				.getCurrentItem() + 1);
	}
}
