/*
 * Outcomes of the edit screen: member removal, cancel, or save with change flags.
 */
package com.sollator.fragment;

public interface SettingsEditCallback {
    void onRemoved(long memberId);
    void onCancel();
    void onSaved(boolean emailUpdated, boolean passwordUpdated);
}
