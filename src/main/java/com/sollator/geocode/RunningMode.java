package com.sollator.geocode;

/**
 * The role this phone runs in, read back from the stored UserRole. NONE means no role is stored
 * yet (before a device registration, or after an unlink).
 */
public enum RunningMode {
    ADMIN,
    MEMBER,
    NONE
}
