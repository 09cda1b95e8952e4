/*
 * Closes the search-result dialog when its Cancel button is pressed; the constructor ignores the
 * fragment it is given.
 */
package com.sollator.fragment;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(CreateWayPointFragment fragment) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
