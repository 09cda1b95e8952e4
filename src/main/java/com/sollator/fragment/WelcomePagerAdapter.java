/*
 * Supplies the welcome panels: getItem creates a new WelcomePanelFragment for each position and
 * puts the matching PanelType code in its arguments, which the panel maps back to a type in
 * onCreate. Position 0 gets INTRO, 1 INSTANT_LOCATION, 2 TIME_LIMITS and 3 USAGE_REPORT.
 */
package com.sollator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Provides the panels of the welcome pager.
 */
final class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	public WelcomePagerAdapter(WelcomeFragment fragment, android.support.v4.app.FragmentManager fm) {
		
		super(fm);
	}

	@Override
	public final int getCount() {
		
		// Fixed at four, which matches the four indicator buttons and the index 3 the listeners
		// treat as the last page.
		return 4;
	}

	@Override
	public final Fragment getItem(int pos) {
		
		WelcomePanelFragment fragment = null;
		
		if (pos == 0) {
			fragment = new WelcomePanelFragment();
			
			Bundle args = new Bundle();
			args.putInt(WelcomePanelFragment.EXTRA_PANEL_TYPE, 
					PanelType.INTRO.getValue());
			
			fragment.setArguments(args);

		} else if (pos == 1) {
			fragment = new WelcomePanelFragment();
			
			Bundle args = new Bundle();
			args.putInt(WelcomePanelFragment.EXTRA_PANEL_TYPE, 
					PanelType.INSTANT_LOCATION.getValue());
			
			fragment.setArguments(args);

		} else if (pos == 2) {
			fragment = new WelcomePanelFragment();
			
			Bundle args = new Bundle();
			args.putInt(WelcomePanelFragment.EXTRA_PANEL_TYPE, 
					PanelType.TIME_LIMITS.getValue());
			
			fragment.setArguments(args);

		} else if (pos == 3) {
			fragment = new WelcomePanelFragment();
			
			Bundle args = new Bundle();
			args.putInt(WelcomePanelFragment.EXTRA_PANEL_TYPE, 
					PanelType.USAGE_REPORT.getValue());
			
			fragment.setArguments(args);

		} else {
			// A position outside 0 to 3 falls back to the instant location panel; the pager only
			// asks for positions below the count of four.
			fragment = new WelcomePanelFragment();
			
			Bundle args = new Bundle();
			args.putInt(WelcomePanelFragment.EXTRA_PANEL_TYPE, 
					PanelType.INSTANT_LOCATION.getValue());
			
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		
		return "";
	}
}
