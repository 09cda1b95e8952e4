/*
 * Forwards a tap on the add-photo area to the owning CreateChildFragment's listener, and does
 * nothing when no listener is attached.
 */
package com.sollator.fragment;

import android.view.View;

final class AddPhotoClickListener implements View.OnClickListener {
    private CreateChildFragment fragment;

    AddPhotoClickListener(CreateChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onAddPhoto();
        }
    }
}
