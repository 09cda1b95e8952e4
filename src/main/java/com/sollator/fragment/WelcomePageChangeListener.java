package com.sollator.fragment;

import android.view.View;

/**
 * Keeps the indicators, arrows and bottom rows in step with the selected page. Exactly one
 * indicator is selected for each page from 0 to 3.
 */
final class WelcomePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	
	private WelcomeFragment fragment;

	WelcomePageChangeListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * Positions outside 0 to 3 change nothing; the adapter only reports four pages.
     */
    @Override
    public final void onPageSelected(int position) {

        // Checks new selected page and sets the proper index on the indicator of each page
        // in order to allow user navigating through pages of instructions
        if (position == 0) {
            fragment.firstIndexButton.setSelected(true);
            fragment.secondIndexButton.setSelected(false);
            fragment.thirdIndexButton.setSelected(false);
            fragment.fourthIndexButton.setSelected(false);
            
            // Makes the skipnext container visible
            fragment.getStartedContainer.setVisibility(View.GONE);
            fragment.skipNextContainer.setVisibility(View.VISIBLE);
            
            // Disables the previous page button
            fragment.leftButton.setEnabled(false);
            // Next stays enabled on pages 0 to 2, and only page 3 disables it.
            fragment.rightButton.setEnabled(true);

        } else if (position == 1) {
            fragment.firstIndexButton.setSelected(false);
            fragment.secondIndexButton.setSelected(true);
            fragment.thirdIndexButton.setSelected(false);
            fragment.fourthIndexButton.setSelected(false);
            
            // Makes the skipnext container visible
            fragment.getStartedContainer.setVisibility(View.GONE);
            fragment.skipNextContainer.setVisibility(View.VISIBLE);
            
            // Enables both page buttons
            fragment.leftButton.setEnabled(true);
            fragment.rightButton.setEnabled(true);

        } else if (position == 2) {
            fragment.firstIndexButton.setSelected(false);
            fragment.secondIndexButton.setSelected(false);
            fragment.thirdIndexButton.setSelected(true);
            fragment.fourthIndexButton.setSelected(false);
            
            // Makes the skipnext container visible
            fragment.getStartedContainer.setVisibility(View.GONE);
            fragment.skipNextContainer.setVisibility(View.VISIBLE);

            // Enables both page buttons
            fragment.leftButton.setEnabled(true);
            fragment.rightButton.setEnabled(true);

        } else if (position == 3) {
            fragment.firstIndexButton.setSelected(false);
            fragment.secondIndexButton.setSelected(false);
            fragment.thirdIndexButton.setSelected(false);
            fragment.fourthIndexButton.setSelected(true);
            
            // Makes the getstarted container visible
            fragment.getStartedContainer.setVisibility(View.VISIBLE);
            // On the last page the skip/next row gives way to the get started row.
            fragment.skipNextContainer.setVisibility(View.GONE);
            
            // Disables the next page button
            fragment.leftButton.setEnabled(true);
            // With next disabled here, WelcomeNextClickListener cannot move past page 3.
            fragment.rightButton.setEnabled(false);
        }
    }
}
