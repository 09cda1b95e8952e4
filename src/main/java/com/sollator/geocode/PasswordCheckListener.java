package com.sollator.geocode;

/**
 * Host of a PasswordCheckTask, which checks the parent's password entered on the child's phone.
 * After the check, onCheckFinished comes first, then one of the two outcomes.
 */
public interface PasswordCheckListener {
    void onCheckStarted();

    void onCheckFinished();

    void onPasswordCorrect();

    void onPasswordIncorrect();
}
