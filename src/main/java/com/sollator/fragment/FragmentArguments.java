package com.sollator.fragment;

/**
 * Argument keys of the child screens. The device id travels under the same key that
 * ChildAdminFragment.EXTRA_DEVICE_ID names, so the pager's arguments reach these screens.
 */
final class FragmentArguments {

    static String ARG_CHILD_ID = "extra_device_id";

    private FragmentArguments() {
    }
}
