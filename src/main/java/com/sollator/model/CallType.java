package com.sollator.model;

/** Kind of a call-log entry; INVOICE is a voicemail. */
public enum CallType {
    MISSED,
    INCALL,
    OUTCALL,
    INVOICE
}
