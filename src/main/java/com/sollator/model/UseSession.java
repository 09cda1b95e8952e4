/*
 * Holds one use as an immutable value. It points to its application only by that application's id
 * and keeps start and end exactly as passed.
 */
package com.sollator.model;

/** One foreground use of an application; both dates are timestamp strings. */
public final class UseSession {
    private final long applicationId;
    private final String startDate;
    private final String endDate;

    /**
     * Nothing here checks that the end comes after the start or that either string parses.
     */
    public UseSession(long applicationId, String startDate, String endDate) {
        this.applicationId = applicationId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public final long getApplicationId() {
        return applicationId;
    }

    public final String getStartDate() {
        return startDate;
    }

    public final String getEndDate() {
        return endDate;
    }
}
