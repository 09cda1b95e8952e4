/*
 * Callbacks the welcome screen's host activity must implement for its sign-up and get-started
 * buttons.
 */
package com.sollator.fragment;

public interface WelcomeListener {

    public void onGetStarted();

    public void onSignUp();
}
