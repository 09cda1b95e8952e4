package com.sollator.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the search button only when the trimmed text is non-empty and a device fix exists.
 * Example: "  " or any text typed before the first fix leaves it disabled, and the watcher does
 * not re-check when the fix arrives later.
 */
final class SearchTextWatcher implements TextWatcher {

	private CreateWayPointFragment fragment;

	SearchTextWatcher(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		if (!s.toString().trim().equalsIgnoreCase("")) {
			if (fragment.currentLocation != null) {
				fragment.searchButton.setEnabled(true);
			} else {
				fragment.searchButton.setEnabled(false);
			}
		} else {
			fragment.searchButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, 
			int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, 
			int start, int before, int count) {	}
}
