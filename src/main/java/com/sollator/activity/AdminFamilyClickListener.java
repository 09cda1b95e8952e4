package com.sollator.activity;

import com.sollator.adapter.ChildClickListener;

/**
 * Opens the tapped child of the family list.
 */
final class AdminFamilyClickListener implements ChildClickListener {
    private AdminActivity activity;

    AdminFamilyClickListener(AdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildClick(int position) {
        activity.showFamilyChild(position);
    }
}
