/*
 * Click handler that records on the member setup screen that the second hint has been shown, and
 * hides its view so it takes no layout space.
 */
package com.sollator.activity;

import android.view.View;

final class SecondHintDismissListener implements View.OnClickListener {
    private SetupMemberActivity activity;

    SecondHintDismissListener(SetupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setSecondHintShown(true);
        activity.secondHintView.setVisibility(View.GONE);
    }
}
