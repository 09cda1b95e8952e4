package com.sollator.database;

/** Two longs; SollatorDao.getApplicationUsages returns (application id, seconds of use). */
public final class LongPair {
    private final long first;
    private final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public final long getFirst() {
        return first;
    }

    public final long getSecond() {
        return second;
    }
}
