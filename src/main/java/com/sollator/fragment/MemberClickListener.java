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
        if (this.fragment.editCallback != null) {
            // The member's getId() value is what onRemoved receives as the member id;
            // nothing happens without a callback.
            this.fragment.editCallback.onRemoved(this.member.getId());
        }

    }
}
