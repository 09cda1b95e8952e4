package com.sollator.api;

/**
 * Kinds of ServiceException; each picks its message in ServiceException.getDisplayMessage. Server
 * sub-codes are another number space, carried beside SERVER_ERROR.
 */
public final class ErrorCode {
    public static final int GENERAL_ERROR = 0;
    /** An exception nobody expected. */
    public static final int UNEXPECTED_ERROR = 1;
    /** The server failed (HTTP 5xx) without a sub-code. */
    public static final int INTERNAL_ERROR = 2;
    /** The server refused the request (HTTP 4xx) without a sub-code, or the request could not be built. */
    public static final int INVALID_REQUEST = 3;
    /** The reply could not be read. */
    public static final int INVALID_RESPONSE = 4;
    /** Sign-in with a username the server does not know. */
    public static final int USER_NOT_FOUND = 5;
    /** No connection to the server. */
    public static final int CONNECTIVITY_ERROR = 6;
    /** The server refused with a sub-code (ServiceException.getSubCode). */
    public static final int SERVER_ERROR = 7;

    private ErrorCode() {
    }
}
