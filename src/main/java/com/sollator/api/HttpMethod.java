/*
 * Lists the HTTP verbs, each tied to a fixed integer code that getCode returns.
 */
package com.sollator.api;

public enum HttpMethod {

    POST(0),
    GET(1),
    PUT(2),
    PATCH(3),
    DELETE(4),

    ;

    private final int code;

    private HttpMethod(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
