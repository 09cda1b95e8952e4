/*
 * Click handler that records on the member setup screen that the first hint has been shown, and
 * hides its view so it takes no layout space.
 */
package com.sollator.activity;

import android.view.View;

final class FirstHintDismissListener implements View.OnClickListener {
    private SetupMemberActivity activity;

    FirstHintDismissListener(SetupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setFirstHintShown(true);
        activity.firstHintView.setVisibility(View.GONE);
    }
}
