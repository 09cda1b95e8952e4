/*
 * Jumps the welcome pager to its third page, index 2, when the third page indicator is tapped.
 */
package com.sollator.fragment;

import android.view.View;

final class WelcomeThirdPageClickListener implements View.OnClickListener {
	
	private WelcomeFragment fragment;

	WelcomeThirdPageClickListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		fragment.pager.setCurrentItem(2);
	}
}
