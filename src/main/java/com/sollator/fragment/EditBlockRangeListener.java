/*
 * Callbacks the block-range editor makes to its host when opened from setup.
 */
package com.sollator.fragment;

public interface EditBlockRangeListener {

    void onEditFinished();

    void onEditResumed();

}
