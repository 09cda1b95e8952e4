/*
 * Callbacks a host activity implements for CreateChildFragment: the submitted name, resume, and
 * add-photo requests.
 */
package com.sollator.fragment;

public interface OnChildCreatedListener {
    void onChildCreated(String str);

    void onResumed();

    void onAddPhoto();
}
