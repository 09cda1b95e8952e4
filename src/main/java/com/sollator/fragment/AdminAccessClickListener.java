/*
 * Forwards a tap on the admin access button to the host activity's OnChooseProfileListener, which
 * ChooseProfileFragment holds.
 */
package com.sollator.fragment;

import android.view.View;

final class AdminAccessClickListener implements View.OnClickListener {
    private ChooseProfileFragment fragment;

    AdminAccessClickListener(ChooseProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.onAdminAccess();
    }
}
