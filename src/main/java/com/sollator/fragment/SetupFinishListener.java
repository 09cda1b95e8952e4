/*
 * Implemented by the host activity so it is told when setup has finished.
 */
package com.sollator.fragment;

public interface SetupFinishListener {
    void onSetupFinish();
}
