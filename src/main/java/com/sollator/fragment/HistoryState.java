package com.sollator.fragment;

/**
 * History day shared by the phone-usage screens, counted in days back from today (0 is today). It
 * is static, so it outlives the fragments and is applied again on their next resume.
 */
final class HistoryState {

    static int savedOffset = 0;

    private HistoryState() {
    }
}
