package com.sollator.fragment;

/**
 * Mode of AccessFragment. The code is what travels in EXTRA_ACCESS_MODE.
 */
public enum AuthMode {
    SIGN_IN(0),
    SIGN_UP(1);

    private final int code;

    AuthMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
