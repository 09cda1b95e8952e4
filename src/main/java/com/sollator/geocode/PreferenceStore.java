package com.sollator.geocode;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollator.model.AdminLimits;
import com.sollator.util.UserRole;

/**
 * The app's stored state, in one SharedPreferences file: the session, the setup progress, the
 * sync flags and the limits of the account's plan. Every reader has a default, so a fresh install
 * reads as "not linked".
 */
public final class PreferenceStore {

    private static final String PREFERENCES_NAME = "sollator_preferences";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_DEVICE_LINKED = "device_linked";
    private static final String KEY_CHILD_DEVICE_LINKED = "child_device_linked_to_account";
    private static final String KEY_ACCOUNT_EMAIL = "account_email";
    private static final String KEY_ACCOUNT_NAME = "account_name";
    private static final String KEY_MEMBER_NAME = "member_name";
    private static final String KEY_SETUP_STEP = "setup_user_step";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_FIRST_APP_USAGE_SETTINGS_SET = "first_app_usage_settings_set";
    private static final String KEY_INITIAL_SYNC_DONE = "initial_sync_done";
    private static final String KEY_MANDATORY_SYNC_DONE = "mandatory_data_sync_done";
    private static final String KEY_APPLICATION_LIST_HELP_DISPLAYED = "application_list_help_displayed";
    private static final String KEY_LAST_SELECTED_INDEX = "last_selected_index";

    private static final String KEY_ORDER_HISTORY_DAYS = "order_history_days";
    private static final String KEY_ORDER_WAYPOINT_LIMIT = "order_waypoint_limit";
    private static final String KEY_ORDER_MAX_BLOCKED_APPS = "order_max_blocked_apps";
    private static final String KEY_ORDER_REMOTE_WIPE = "order_remote_wipe_enabled";
    private static final String KEY_ORDER_HISTORY_LIMIT = "order_history_limit";
    private static final String KEY_ORDER_CALL_LIMIT = "order_call_limit";
    private static final String KEY_ORDER_WEB_LIMIT = "order_web_limit";
    private static final String KEY_ORDER_UNLIMITED = "order_unlimited";
    private static final String KEY_ORDER_SIGNATURE = "order_signature";

    private PreferenceStore() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The session's access token; "" when signed out, never null.
     */
    public static String getAccessToken(Context context) {
        return preferences(context).getString(KEY_ACCESS_TOKEN, "");
    }

    public static void setAccessToken(Context context, String token) {
        preferences(context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /**
     * True once this phone is registered as the parent's device or linked to a child.
     */
    public static boolean isDeviceLinked(Context context) {
        return preferences(context).getBoolean(KEY_DEVICE_LINKED, false);
    }

    public static void setDeviceLinked(Context context, boolean linked) {
        preferences(context).edit().putBoolean(KEY_DEVICE_LINKED, linked).apply();
    }

    /**
     * True once the account has at least one child's device.
     */
    public static boolean isChildDeviceLinkedToAccount(Context context) {
        return preferences(context).getBoolean(KEY_CHILD_DEVICE_LINKED, false);
    }

    public static void setChildDeviceLinkedToAccount(Context context, boolean linked) {
        preferences(context).edit().putBoolean(KEY_CHILD_DEVICE_LINKED, linked).apply();
    }

    /**
     * The account login shown to the user; "" when unset.
     */
    public static String getAccountEmail(Context context) {
        return preferences(context).getString(KEY_ACCOUNT_EMAIL, "");
    }

    public static void setAccountEmail(Context context, String email) {
        preferences(context).edit().putString(KEY_ACCOUNT_EMAIL, email).apply();
    }

    /**
     * The parent's display name.
     */
    public static void setAccountName(Context context, String name) {
        preferences(context).edit().putString(KEY_ACCOUNT_NAME, name).apply();
    }

    /**
     * Name of the child this phone is linked to; "" when unset.
     */
    public static String getMemberName(Context context) {
        return preferences(context).getString(KEY_MEMBER_NAME, "");
    }

    public static void setMemberName(Context context, String name) {
        preferences(context).edit().putString(KEY_MEMBER_NAME, name).apply();
    }

    /**
     * The stored SetupMode step. Unset reads as ADMIN, so a signed-in phone without a step
     * resumes profile setup.
     */
    public static int getSetupUserStep(Context context) {
        return preferences(context).getInt(KEY_SETUP_STEP, SetupMode.ADMIN);
    }

    public static void setSetupUserStep(Context context, int step) {
        preferences(context).edit().putInt(KEY_SETUP_STEP, step).apply();
    }

    public static void setUserRole(Context context, UserRole role) {
        preferences(context).edit().putString(KEY_USER_ROLE, role.name()).apply();
    }

    /**
     * The stored role as a running mode; NONE when no role is stored.
     */
    public static RunningMode getRunningMode(Context context) {
        String role = preferences(context).getString(KEY_USER_ROLE, null);
        if (UserRole.ADMIN.name().equals(role)) {
            return RunningMode.ADMIN;
        } else if (UserRole.MEMBER.name().equals(role)) {
            return RunningMode.MEMBER;
        }
        return RunningMode.NONE;
    }

    /**
     * Member setup: the usage-access prompt was answered (granted or skipped).
     */
    public static void setFirstAppUsageSettingsSet(Context context, boolean set) {
        preferences(context).edit().putBoolean(KEY_FIRST_APP_USAGE_SETTINGS_SET, set).apply();
    }

    public static boolean isInitialSyncDone(Context context) {
        return preferences(context).getBoolean(KEY_INITIAL_SYNC_DONE, false);
    }

    public static void setInitialSyncDone(Context context, boolean done) {
        preferences(context).edit().putBoolean(KEY_INITIAL_SYNC_DONE, done).apply();
    }

    public static boolean isMandatoryDataSyncDone(Context context) {
        return preferences(context).getBoolean(KEY_MANDATORY_SYNC_DONE, false);
    }

    public static void setMandatoryDataSyncDone(Context context, boolean done) {
        preferences(context).edit().putBoolean(KEY_MANDATORY_SYNC_DONE, done).apply();
    }

    /**
     * The limits of the account's plan as last synchronized. Before any order sync every limit is
     * zero and the signature null, as for an account without a plan. Never null.
     */
    public static AdminLimits getOrderLimits(Context context) {
        SharedPreferences preferences = preferences(context);
        return new AdminLimits(preferences.getInt(KEY_ORDER_HISTORY_DAYS, 0),
                preferences.getInt(KEY_ORDER_WAYPOINT_LIMIT, 0),
                preferences.getInt(KEY_ORDER_MAX_BLOCKED_APPS, 0),
                preferences.getBoolean(KEY_ORDER_REMOTE_WIPE, false),
                preferences.getInt(KEY_ORDER_HISTORY_LIMIT, 0),
                preferences.getInt(KEY_ORDER_CALL_LIMIT, 0),
                preferences.getInt(KEY_ORDER_WEB_LIMIT, 0),
                preferences.getBoolean(KEY_ORDER_UNLIMITED, false),
                preferences.getString(KEY_ORDER_SIGNATURE, null));
    }

    public static void setOrderLimits(Context context, AdminLimits limits) {
        preferences(context).edit()
                .putInt(KEY_ORDER_HISTORY_DAYS, limits.getHistoryDays())
                .putInt(KEY_ORDER_WAYPOINT_LIMIT, limits.getWaypointLimit())
                .putInt(KEY_ORDER_MAX_BLOCKED_APPS, limits.getMaxBlockedApps())
                .putBoolean(KEY_ORDER_REMOTE_WIPE, limits.isRemoteWipeEnabled())
                .putInt(KEY_ORDER_HISTORY_LIMIT, limits.getHistoryLimit())
                .putInt(KEY_ORDER_CALL_LIMIT, limits.getCallLimit())
                .putInt(KEY_ORDER_WEB_LIMIT, limits.getWebLimit())
                .putBoolean(KEY_ORDER_UNLIMITED, limits.isUnlimited())
                .putString(KEY_ORDER_SIGNATURE, limits.getSignature())
                .apply();
    }

    /**
     * The app-list help banner was dismissed.
     */
    public static void setApplicationListHelpDisplayed(Context context, boolean displayed) {
        preferences(context).edit().putBoolean(KEY_APPLICATION_LIST_HELP_DISPLAYED, displayed).apply();
    }

    public static boolean isApplicationListHelpDisplayed(Context context) {
        return preferences(context).getBoolean(KEY_APPLICATION_LIST_HELP_DISPLAYED, false);
    }

    public static void resetLastSelectedIndex(Context context, int index) {
        preferences(context).edit().putInt(KEY_LAST_SELECTED_INDEX, index).apply();
    }

    /**
     * Removes everything stored (unlink): the token, flags, role, step and limits all read as
     * their defaults afterwards.
     */
    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
