/*
 * Callbacks a host activity implements for ChooseProfileFragment's resume and its two access
 * buttons.
 */
package com.sollator.fragment;

public interface OnChooseProfileListener {
    void onScreenResumed();

    void onAdminAccess();

    void onMemberAccess();
}
