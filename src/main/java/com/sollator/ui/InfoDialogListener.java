/*
 * Empty interface an activity must implement before InfoDialog can be built for it.
 */
package com.sollator.ui;

public interface InfoDialogListener {
}
