/*
 * Forwards taps on the add-photo row to the host activity's onAddPhoto, and does nothing when no
 * listener was attached.
 */
package com.sollator.fragment;

import android.view.View;

final class AddPhotoClickListener2 implements View.OnClickListener {
    private AccountSetupFragment host;

    AddPhotoClickListener2(final AccountSetupFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(final View v) {
        if (host.setupListener != null) {
            host.setupListener.onAddPhoto();
        }
    }
}
