/*
 * Starts an address search from the search button. It hides the keyboard, then, for non-blank text
 * and a known device position, shows loading and runs an AddressSearchTask limited to a box around
 * that position. The fragment is passed as the task's listener, and the field is cleared.
 */
package com.sollator.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sollator.geocode.AddressSearchTask;
import com.sollator.geocode.EventTracker;

final class SearchClickListener implements View.OnClickListener {

	private CreateWayPointFragment fragment;

	SearchClickListener(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

		EventTracker.trackUserAction("Search");

		((InputMethodManager) fragment.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(
				fragment.searchEditText.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		if (fragment.mapFragment.getView() != null) {
			fragment.mapFragment.getView().setClickable(true);
		}

		String address = fragment.searchEditText.getText().toString().trim();
		if (!address.equals("")) {
			// The bounds need a device fix. Without one the click does nothing further and the
			// typed text stays.
			if (fragment.currentLocation != null) {
				fragment.showLoading();

				AddressSearchTask searchTask = new AddressSearchTask(
						fragment, fragment.getActivity());

				//0.5 degree in any direction 
				double amount = 0.5;

				// Example: at 51.5, -0.1 the box spans latitude 51.0 to 52.0 and longitude -0.6 to
				// 0.4.
				searchTask.setBounds(fragment.currentLocation.latitude - amount, 
						fragment.currentLocation.longitude - amount, 
						fragment.currentLocation.latitude + amount, 
						fragment.currentLocation.longitude + amount);

				searchTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, 
						address);
				// Clearing the field makes SearchTextWatcher disable the button. hideLoading
				// re-enables it only when there is text again.
				fragment.searchEditText.setText("");
			}
		}
	}
}
