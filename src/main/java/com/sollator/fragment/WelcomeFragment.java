/*
 * Builds the four-page welcome screen: a pager backed by WelcomePagerAdapter, left and right
 * arrows, four page indicator buttons, and skip, sign-up and get-started buttons. Each navigation
 * listener only moves the pager. WelcomePageChangeListener then updates indicator selection, arrow
 * enablement and which button container is visible, so this fragment sets only the page-0 state
 * itself. Sign-up and get-started taps go to the host activity through the WelcomeListener that
 * onAttach takes from it.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.booking.rtlviewpager.RtlViewPager;
import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

public final class WelcomeFragment extends NestedChildFragment {

	@Override
	protected final String getTagName() {
		return "WelcomeFragment";
	}
	
	
	/**
	 * The internal reference to the container Activity listener.
	 */
	WelcomeListener listener;
	
	/**
	 * Holds the skip control and the arrows; shown on pages 0 to 2 and hidden on the last page by
	 * the page change listener.
	 */
	RelativeLayout skipNextContainer;
	
	/**
	 * Holds the get-started button; visible only on the last page, index 3.
	 */
	LinearLayout getStartedContainer;
	
	ImageButton rightButton;
	
	ImageButton leftButton;
	
	Button firstIndexButton;
	
	Button secondIndexButton;
	
	Button thirdIndexButton;
	
	Button fourthIndexButton;
	
	/**
	 * Shared with the navigation listeners, which move it to a fixed index from 0 to 3 or by one
	 * step.
	 */
	ViewPager pager;
	
	
	@Override
	public final void onAttach(Context activity) {
	
		super.onAttach(activity);

		// Checks if the activity that's hosting this fragment implements
		// WelcomeListener
		if (activity instanceof Activity) {
			// A host that is an Activity but not a WelcomeListener fails here with a clearer
			// message; a non-Activity context leaves the listener null.
			try {
				listener = (WelcomeListener) activity;
				
			} catch (ClassCastException e) {
			
				throw new ClassCastException(activity.toString()
						+ " must implement WelcomeListener");
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Retains this fragment so it won't get destroyed on configuration
		// changes
		setRetainInstance(true);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_welcome, container, false);
		
		// Assign typeface
		Typeface bookTypeface = Typeface.createFromAsset(getContext().getAssets(),
				AppUtils.fontAssetPath("AvenirLTStd-Book"));
		// Both typefaces are loaded from assets on every view creation; heavy is used for get
		// started and book for sign up.
		Typeface heavyTypeface = Typeface
				.createFromAsset(getContext().getAssets(),
						AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
		
		getStartedContainer = (LinearLayout) v
				.findViewById(R.id.welcome_getstarted_container_ll);
		
		skipNextContainer = (RelativeLayout) v
				.findViewById(R.id.welcome_skipnext_container_ll);

		// Instantiate a ViewPager and a PagerAdapter.
		WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(this,
				getChildManager());
		// Cast to the library's RtlViewPager, which the layout must hold, while the field keeps
		// the plain ViewPager type the listeners use.
		pager = (RtlViewPager) v.findViewById(R.id.welcome_pager_vp);
		pager.setAdapter(pagerAdapter);

		// Gets a reference to the get started button in order to apply the
		// proper typeface
		Button getStarted = (Button) v
				.findViewById(R.id.welcome_getstarted_b);
		getStarted.setTypeface(heavyTypeface);
		
		Button signUpButton = (Button) v.findViewById(R.id.welcome_signup_button);
		signUpButton.setTypeface(bookTypeface);
		
		TextView skipButton = (TextView) v.findViewById(R.id.welcome_skip_button);
		rightButton = (ImageButton) v.findViewById(R.id.welcome_right_b);
		leftButton = (ImageButton) v.findViewById(R.id.welcome_left_b);
		
		firstIndexButton = (Button) v.findViewById(R.id.welcome_index_first_b);
		secondIndexButton = (Button) v.findViewById(R.id.welcome_index_second_b);
		thirdIndexButton = (Button) v.findViewById(R.id.welcome_index_third_b);
		fourthIndexButton = (Button) v.findViewById(R.id.welcome_index_fourth_b);
		
		skipButton.setOnClickListener(new WelcomeSkipClickListener(this));
		rightButton.setOnClickListener(new WelcomeNextClickListener(this));
		leftButton.setOnClickListener(new WelcomePreviousClickListener(this));
		// Page 0 is shown first and has no page before it; afterwards the page change listener
		// keeps this state in step.
		leftButton.setEnabled(false);
		
		firstIndexButton.setOnClickListener(new WelcomeFirstPageClickListener(this));
		secondIndexButton.setOnClickListener(new WelcomeSecondPageClickListener(this));
		thirdIndexButton.setOnClickListener(new WelcomeThirdPageClickListener(this));
		fourthIndexButton.setOnClickListener(new WelcomeFourthPageClickListener(this));
		
		pager.addOnPageChangeListener(new WelcomePageChangeListener(this));
		
		// Sets the page-0 indicator state by hand, because the page change listener is not called
		// for the initial page.
		firstIndexButton.setSelected(true);
		secondIndexButton.setSelected(false);
		thirdIndexButton.setSelected(false);
		fourthIndexButton.setSelected(false);
		
		signUpButton.setOnClickListener(new WelcomeSignUpClickListener(this));
		getStarted.setOnClickListener(new WelcomeGetStartedClickListener(this));
		
		// Returns the created view instance
		return v;
	}
  }
