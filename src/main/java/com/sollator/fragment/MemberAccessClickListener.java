/*
 * Forwards a tap on the member access button to the host activity's OnChooseProfileListener, which
 * ChooseProfileFragment holds.
 */
package com.sollator.fragment;

import android.view.View;

final class MemberAccessClickListener implements View.OnClickListener {
    private ChooseProfileFragment fragment;

    MemberAccessClickListener(ChooseProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.onMemberAccess();
    }
}
