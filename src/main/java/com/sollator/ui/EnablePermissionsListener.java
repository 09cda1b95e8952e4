/*
 * Callback that receives the DialogMode value of the dialog whose button was tapped.
 */
package com.sollator.ui;

public interface EnablePermissionsListener {

    void onEnablePermissionsRequested(int mode);
}
