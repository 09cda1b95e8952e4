package com.sollator.fragment;

import android.view.View;

import com.sollator.model.Attachment;

final class MemberClickListener implements View.OnClickListener {
    private SettingsEditFragment fragment;
    private Attachment member;

    MemberClickListener(SettingsEditFragment fragment, Attachment member) {
        this.fragment = fragment;
        this.member = member;
    }

    public final void onClick(View view) {
        if (this.fragment.listener2 != null) {
            // The member's getId() value is what onRemoved receives as the member id;
            // nothing happens without a callback.
            this.fragment.listener2.onRemoved(this.member.getId());
        }

    }
}
