package com.sollator.fragment;

/**
 * Argument keys of the web activity and call log screens. Both carry the device id, under the
 * same key as ChildAdminFragment.EXTRA_DEVICE_ID.
 */
final class FragmentArgs {

    static String EXTRA_CHILD_ID = "extra_device_id";
    static String EXTRA_TIME = "extra_device_id";

    private FragmentArgs() {
    }
}
