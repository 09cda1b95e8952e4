package com.sollator.model;

/**
 * The limits of the account's plan, as the server sends them. An account without a plan has all
 * limits at zero. The signature is a JSON object of the plan description keyed by language code.
 */
public final class AdminLimits {
    private final int historyDays;
    private final int waypointLimit;
    private final int maxBlockedApps;
    private final boolean remoteWipeEnabled;
    private final int historyLimit;
    private final int callLimit;
    private final int webLimit;
    private final boolean unlimited;
    private final String signature;

    public AdminLimits(int historyDays, int waypointLimit, int maxBlockedApps, boolean remoteWipeEnabled,
                       int historyLimit, int callLimit, int webLimit, boolean unlimited, String signature) {
        this.historyDays = historyDays;
        this.waypointLimit = waypointLimit;
        this.maxBlockedApps = maxBlockedApps;
        this.remoteWipeEnabled = remoteWipeEnabled;
        this.historyLimit = historyLimit;
        this.callLimit = callLimit;
        this.webLimit = webLimit;
        this.unlimited = unlimited;
        this.signature = signature;
    }

    public final int getHistoryDays() {
        return historyDays;
    }

    public final int getWaypointLimit() {
        return waypointLimit;
    }

    public final int getMaxBlockedApps() {
        return maxBlockedApps;
    }

    public final boolean isRemoteWipeEnabled() {
        return remoteWipeEnabled;
    }

    public final int getHistoryLimit() {
        return historyLimit;
    }

    public final int getCallLimit() {
        return callLimit;
    }

    public final int getWebLimit() {
        return webLimit;
    }

    public final boolean isUnlimited() {
        return unlimited;
    }

    public final String getSignature() {
        return signature;
    }
}
