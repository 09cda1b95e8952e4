/*
 * Callback that receives the non-empty password once the user confirms a wipe.
 */
package com.sollator.ui;

public interface RemoteWipeListener {

    void onWipeConfirmed(String password);
}
