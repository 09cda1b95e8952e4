package com.sollator.geocode;

/**
 * Stored setup steps, read once by MainActivity. Aliases share a value: a profile setup that is
 * interrupted reopens SetupProfileActivity (PROFILE_SETUP == ADMIN), and every way of finishing
 * setup, for either role, ends on the same "complete" step (FINISHED == MEMBER_COMPLETED == CHILD).
 * MEMBER_SETUP, STEP_TWO and STEP_THREE are the member setup steps 1 to 3.
 */
public final class SetupMode {
    public static final int ADMIN = 1;
    public static final int PROFILE_SETUP = 1;
    public static final int MEMBER_SETUP = 2;
    public static final int STEP_TWO = 3;
    public static final int STEP_THREE = 4;
    public static final int CHILD = 5;
    public static final int FINISHED = 5;
    public static final int MEMBER_COMPLETED = 5;

    private SetupMode() {
    }
}
