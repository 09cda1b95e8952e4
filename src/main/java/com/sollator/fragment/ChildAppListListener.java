package com.sollator.fragment;

/**
 * Listener interface passed to the activity.
 */
public interface ChildAppListListener {

    /**
     * Fired when an application is selected.
     *
     * @param id Application id
     */
    void onAppSelected(long id);

    /**
     * Fired when the list is first loaded.
     */
    void onAppListLoaded();

    /**
     * Fired when the list starts refreshing.
     */
    void onListRefreshing();
}
