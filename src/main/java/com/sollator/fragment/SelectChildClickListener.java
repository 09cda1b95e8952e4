/*
 * Passes the member behind a tapped row to the host through showMember.
 */
package com.sollator.fragment;

import com.sollator.adapter.ChildClickListener;
import com.sollator.model.Attachment;

/**
 * Links this phone to the child whose row was tapped.
 */
final class SelectChildClickListener implements ChildClickListener {
    private SelectChildFragment fragment;

    SelectChildClickListener(SelectChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChildClick(int position) {
        // The position indexes members, which stays in adapter order; a position past its end or a
        // missing host is ignored.
        if (fragment.listener != null && position < fragment.members.size()) {
            fragment.listener.showMember(fragment.members.get(position));
        }
    }
}
