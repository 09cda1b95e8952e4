package com.sollator.util;

/**
 * The role stored after a device registration: ADMIN for the parent's phone, MEMBER for a child's
 * phone. Read back as the RunningMode of the same name.
 */
public enum UserRole {
    ADMIN,
    MEMBER
}
