/*
 * Callback fired when the child admin screen moves to the app list tab.
 */
package com.sollator.fragment;

public interface AppListListener {
    void onAppListSelected();
}
