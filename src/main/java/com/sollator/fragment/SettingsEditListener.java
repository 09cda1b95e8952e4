/*
 * Callbacks for edit progress: finish, error, edit start, and showing one member.
 */
package com.sollator.fragment;

import com.sollator.model.Attachment;

public interface SettingsEditListener {
    void onFinish();

    void onError();

    void onEditStarted();

    void showMember(Attachment member);
}
