package com.sollator.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks a location as selected on any change to the name field, clearing it included. onCreateView
 * adds it after the name is prefilled, so the prefill does not count.
 */
final class WaypointNameWatcher implements TextWatcher {

	private CreateWayPointFragment fragment;

	WaypointNameWatcher(CreateWayPointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		fragment.locationSelected = true;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, 
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, 
			int start, int before, int count) {
	}
}
