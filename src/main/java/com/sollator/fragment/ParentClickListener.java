/*
 * The view passed in is ignored, so every view that shares one instance triggers the same
 * attemptAccess call.
 */
package com.sollator.fragment;

import android.view.View;

/**
 * Forwards clicks to AccessFragment.attemptAccess.
 */
final class ParentClickListener 
implements View.OnClickListener {

	private AccessFragment fragment;

	ParentClickListener(AccessFragment accessFragment) {
		fragment = accessFragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.attemptAccess();
	}
}
