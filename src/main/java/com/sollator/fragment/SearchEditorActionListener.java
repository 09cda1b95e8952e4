/*
 * Runs the same search as the search button when the keyboard's search action fires. It hides the
 * keyboard; then, for non-blank text and a known device position, it shows loading, starts an
 * AddressSearchTask with the fragment as listener, limited to 0.5 degrees in each direction around
 * that position, and clears the field.
 */
package com.sollator.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sollator.geocode.AddressSearchTask;
import com.sollator.geocode.EventTracker;

import android.os.AsyncTask;

final class SearchEditorActionListener
implements TextView.OnEditorActionListener {

	private CreateWayPointFragment fragment;

	SearchEditorActionListener(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(final TextView v, 
			final int actionId, final KeyEvent event) {

		// Other editor actions, such as done or next, are ignored here and reach only the default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			EventTracker.trackUserAction("Search");

			((InputMethodManager) fragment.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(
					fragment.searchEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			String address = fragment.searchEditText.getText().toString().trim();
			if (!address.equals("")) {

				if (fragment.currentLocation != null) {
					fragment.showLoading();

					AddressSearchTask searchTask = new AddressSearchTask(
							fragment, 
							fragment.getActivity());
					final double amount = 0.5;
					// Example: at 10.0, 20.0 the bounds run from 9.5, 19.5 to 10.5, 20.5.
					searchTask.setBounds(
							fragment.currentLocation.latitude - amount, 
							fragment.currentLocation.longitude - amount,
							fragment.currentLocation.latitude + amount, 
							fragment.currentLocation.longitude + amount);

					searchTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, 
							address);
					fragment.searchEditText.setText("");
				}
			}
		}
		// Returning false even after a search marks the action as not consumed, so the TextView's
		// default handling still runs.
		return false;
	}
}
