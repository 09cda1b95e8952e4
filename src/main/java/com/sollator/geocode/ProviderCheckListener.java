package com.sollator.geocode;

/**
 * Host of a ProviderCheckTask, the task that unlinks this device from the account.
 */
public interface ProviderCheckListener {
    /**
     * The unlink has started; the host shows its progress dialog.
     */
    void onTaskStarted();

    /**
     * The unlink has ended: error is null on success, otherwise the message to show.
     */
    void onResult(String error);
}
