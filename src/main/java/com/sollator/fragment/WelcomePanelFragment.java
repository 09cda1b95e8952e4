package com.sollator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zain.tammini.R;

/**
 * One intro panel. Its title, description and image are chosen from the PanelType value passed
 * under EXTRA_PANEL_TYPE.
 */
public final class WelcomePanelFragment extends Fragment {

	public static String EXTRA_PANEL_TYPE = "extra_panel_type";
	
	/**
	 * The type of the panel this particular fragment will display.
	 */
	private PanelType panelType;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Attempt to obtain the id of the tab to be displayed
		Bundle args = getArguments();
		if (args != null) {
			// A missing key reads as 0, which matches no PanelType value and leaves panelType
			// null.
			int panelId = args.getInt(EXTRA_PANEL_TYPE);
			
			// These numbers must match the PanelType values: 1 INTRO, 2 INSTANT_LOCATION, 3
			// TIME_LIMITS, 4 USAGE_REPORT.
			if (panelId == 1) {
				panelType = PanelType.INTRO;

			} else if (panelId == 2) {
				panelType = PanelType.INSTANT_LOCATION;

			} else if (panelId == 3) {
				panelType = PanelType.TIME_LIMITS;

			} else if (panelId == 4) {
				panelType = PanelType.USAGE_REPORT;
			}
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_welcome_wizzard,
				container, false);
		
		TextView titleTextView = (TextView) v
				.findViewById(R.id.welcome_wizzard_title_tv);
		TextView descriptionTextView = (TextView) v
				.findViewById(R.id.welcome_wizzard_description_tv);

		// Gets a reference to the image view that will be used to display an
		// image describing the functionality of the current panel
		ImageView imageView = (ImageView) v.findViewById(R.id.welcome_wizzard_iv);

		// According to the panel tab, update the content of the text view
		// with the proper string
		if (panelType == PanelType.INTRO) {
			// If panelType is null, no branch runs and the views keep what the inflated layout
			// gives them.
			titleTextView.setText(getResources().getString(
					R.string.welcome));
			descriptionTextView.setText(getResources().getString(
					R.string.intro_intro_description));
			imageView.setImageResource(R.drawable.img_welcome_landingpage);

		} else if (panelType == PanelType.INSTANT_LOCATION) {
			titleTextView.setText(getResources().getString(
					R.string.intro_instant_location_title));
			descriptionTextView.setText(getResources().getString(
					R.string.intro_instant_location_description));
			imageView.setImageResource(R.drawable.img_welcome_location);

		} else if (panelType == PanelType.USAGE_REPORT) {
			titleTextView.setText(getResources().getString(
					R.string.intro_usage_reports_title));
			descriptionTextView.setText(getResources().getString(
					R.string.intro_usage_reports_description));
			imageView.setImageResource(R.drawable.img_welcome_calls);

		} else if (panelType == PanelType.TIME_LIMITS) {
			titleTextView.setText(getResources().getString(
					R.string.intro_time_limits_title));
			descriptionTextView.setText(getResources().getString(
					R.string.intro_time_limits_description));
			imageView.setImageResource(R.drawable.img_welcome_apps);
		}
		
		return v;
	}
}
