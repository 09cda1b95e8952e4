package com.sollator.activity;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.account.DeviceSetup;
import com.sollator.account.SyncScheduler;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.config.DeviceConfigKeys;
import com.sollator.fragment.ChildAdminFragment;
import com.sollator.fragment.ChildAppListFragment;
import com.sollator.fragment.ChildAppListListener;
import com.sollator.fragment.CreateWayPointFragment;
import com.sollator.fragment.EditBlockRangeFragment;
import com.sollator.fragment.EditBlockRangeListener;
import com.sollator.fragment.RefreshListener;
import com.sollator.fragment.WaypointListFragment;
import com.sollator.fragment.WaypointListListener;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.receiver.AdminReceiver;
import com.sollator.service.SynchronizerService;
import com.sollator.ui.DeviceAdminDialog;
import com.sollator.ui.DialogMode;
import com.sollator.ui.EnablePermissionsListener;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

/**
 * Setup of a child's phone, in three steps chosen by the "step_id" extra: 1 the apps to block and
 * usage access, 2 device administration, 3 the places and location, which ends the setup on the
 * finish screen. Each step stores the next one, so MainActivity reopens setup where it stopped.
 * The block-range and place editors open over a step in R.id.setup_member_container_fl.
 */
public class SetupMemberActivity extends BaseActivity implements ChildAppListListener, EditBlockRangeListener, WaypointListListener, RefreshListener, EnablePermissionsListener {

    /**
     * Request codes of this screen's own results: 2 location settings, 3 usage-access settings
     * and 4 app settings come from the listeners.
     */
    private static final int REQUEST_DEVICE_ADMIN = 1;
    private static final int REQUEST_LOCATION_PERMISSION = 5;
    private static final String ENABLED_NAME = "enabled";
    private static final String KEY_FIRST_HINT_SHOWN = "first_hint_shown";
    private static final String KEY_SECOND_HINT_SHOWN = "second_hint_shown";

    View firstHintView;
    View secondHintView;

    private int step = 1;
    private TextView stepView;
    private TextView stepTitleView;
    private TextView stepDescriptionView;
    private Button nextButton;
    private WarningDialog warningDialog;
    private DeviceAdminDialog deviceAdminDialog;
    /**
     * Set when app settings return to an open place editor; its location updates restart in
     * onPostResume, as SubAdminActivity does.
     */
    private boolean placeResultPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_member);

        toolbar = (Toolbar) findViewById(R.id.setup_member_toolbar_tb);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");
        ((TextView) findViewById(R.id.setup_member_toolbar_title_tv)).setText(R.string.configure_device);

        stepView = (TextView) findViewById(R.id.setup_member_step_tv);
        stepTitleView = (TextView) findViewById(R.id.setup_member_title_tv);
        stepDescriptionView = (TextView) findViewById(R.id.setup_member_description_tv);
        nextButton = (Button) findViewById(R.id.setup_member_next_b);
        firstHintView = findViewById(R.id.setup_member_first_hint_ll);
        findViewById(R.id.setup_member_first_hint_b).setOnClickListener(new FirstHintDismissListener(this));
        secondHintView = findViewById(R.id.setup_member_second_hint_ll);
        findViewById(R.id.setup_member_second_hint_b).setOnClickListener(new SecondHintDismissListener(this));

        // Without the extra (right after registration) setup starts at step 1.
        int stepId = getIntent().getIntExtra("step_id", 1);
        if (savedInstanceState != null) {
            stepId = savedInstanceState.getInt("step_id", stepId);
        }
        if (savedInstanceState == null) {
            // The steps show the account's apps and places, so the local copy is filled first.
            SynchronizerService.start(this);
        }
        // After a recreation the fragment manager restores the step's screens.
        showStep(stepId, savedInstanceState == null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("step_id", step);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        if (deviceAdminDialog != null) {
            deviceAdminDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_ADMIN) {
            // Without the activation the step stays; its button asks again.
            if (isDeviceAdminActive()) {
                continueSetup();
            }
        } else if (requestCode == 2) {
            if (getSupportFragmentManager().findFragmentById(R.id.setup_member_container_fl) instanceof CreateWayPointFragment) {
                placeResultPending = true;
            } else if (AppUtils.isLocationEnabled(this)) {
                // Back from the location settings with location on: the step ends as its button
                // ends it.
                new SetupLocationClickListener(this).onClick(nextButton);
            } else {
                showWarning(getResources().getString(R.string.warning_network_location_not_enabled_dialog_title),
                        getResources().getString(R.string.warning_network_location_not_enabled_dialog_description));
                warningDialog.setPositiveButton(R.string.go_to_settings, new LocationSettingsClickListener(this, warningDialog));
                warningDialog.setNegativeButton(R.string.skip, new SkipLocationDialogListener(this, warningDialog));
                warningDialog.show();
            }
        } else if (requestCode == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.hasUsageStatsAccess(this, true)) {
                setUsageStatsEnabled(true);
                PreferenceStore.setFirstAppUsageSettingsSet(this, true);
                continueSetup();
            } else {
                showWarning(getResources().getString(R.string.warning_usage_statistics_access_not_enabled_dialog_title),
                        getResources().getString(R.string.warning_usage_statistics_access_not_enabled_dialog_description));
                warningDialog.setPositiveButton(R.string.go_to_settings, new SetupMemberUsageSettingsListener(this, warningDialog));
                warningDialog.setNegativeButton(R.string.skip, new SetupMemberUsageSkipListener(this, warningDialog));
                warningDialog.show();
            }
        } else if (requestCode == 4) {
            if (!isLocationPermissionGranted()) {
                showLocationPermissionWarning();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionWarning();
            }
        } else {
            // The place editor asks with its own codes through this activity.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setup_member_container_fl);
            if (fragment instanceof CreateWayPointFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (placeResultPending) {
            placeResultPending = false;
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setup_member_container_fl);
            if (fragment instanceof CreateWayPointFragment) {
                ((CreateWayPointFragment) fragment).startLocationUpdates();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            if (!confirmLeaveEditor(true)) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    // Setup is left unfinished; MainActivity reopens it at the stored step.
                    finish();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        if (!confirmLeaveEditor(false)) {
            super.onBackPressed();
        }
    }

    final void setFirstHintShown(boolean shown) {
        getPreferences(MODE_PRIVATE).edit().putBoolean(KEY_FIRST_HINT_SHOWN, shown).apply();
    }

    final void setSecondHintShown(boolean shown) {
        getPreferences(MODE_PRIVATE).edit().putBoolean(KEY_SECOND_HINT_SHOWN, shown).apply();
    }

    /**
     * Goes on to the next step and stores it; after the last step the finish screen opens.
     */
    final void continueSetup() {
        if (step == 1) {
            PreferenceStore.setSetupUserStep(this, SetupMode.STEP_TWO);
            showStep(2, true);
        } else if (step == 2) {
            PreferenceStore.setSetupUserStep(this, SetupMode.STEP_THREE);
            showStep(3, true);
        } else {
            PreferenceStore.setSetupUserStep(this, SetupMode.FINISHED);
            final Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction(WelcomeActivity.actionDisplayFinish);
            startActivity(intent);
            closeWithResult();
        }
    }

    /**
     * Tells the server whether this phone reports app use, under the key of the phone's
     * configuration; the parent's "app use disabled" banner reads it.
     */
    final void setUsageStatsEnabled(boolean enabled) {
        SyncScheduler.queueDeviceConfiguration(this, getPhoneDeviceId(), DeviceConfigKeys.APP_USAGE_NAME,
                enabled ? ENABLED_NAME : DeviceConfigKeys.DISABLED_NAME);
    }

    /**
     * The location step is done (location on, or its permission skipped): setup is finished.
     */
    final void completeLocationStep() {
        PreferenceStore.setSetupUserStep(this, SetupMode.FINISHED);
    }

    /**
     * Tells the server that this phone reports no location; the parent's "location disabled"
     * banner reads it.
     */
    final void skipLocationSetup() {
        SyncScheduler.queueDeviceConfiguration(this, getPhoneDeviceId(), RestClient.LOCATION_MODE_NAME, RestClient.DISABLED_NAME);
    }

    /**
     * Opens the activation explanation; its button asks the system for device administration.
     */
    final void showDeviceAdminDialog() {
        deviceAdminDialog = new DeviceAdminDialog(this, DialogMode.DEVICE_ADMIN);
        deviceAdminDialog.show();
    }

    @Override
    public final void onEnablePermissionsRequested(int mode) {
        if (mode == DialogMode.DEVICE_ADMIN) {
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AdminReceiver.class));
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.device_admin_activation_explanation));
            startActivityForResult(intent, REQUEST_DEVICE_ADMIN);
        } else if (mode == DialogMode.PERMISSIONS) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public final void onAppSelected(long id) {
        EditBlockRangeFragment fragment = new EditBlockRangeFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(EditBlockRangeFragment.EXTRA_APPLICATION_ID, id);
        arguments.putBoolean(EditBlockRangeFragment.EXTRA_DISPLAYED_FROM_SETUP, true);
        fragment.setArguments(arguments);
        showEditor(fragment, EditBlockRangeFragment.TAG);
    }

    @Override
    public final void onAppListLoaded() {
        if (step == 1 && !getPreferences(MODE_PRIVATE).getBoolean(KEY_FIRST_HINT_SHOWN, false)) {
            firstHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onListRefreshing() {
        // The app list is on screen again.
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEditFinished() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void onEditResumed() {
        hideStepControls();
    }

    @Override
    public final void onListEmpty() {
        if (step == 3 && !getPreferences(MODE_PRIVATE).getBoolean(KEY_SECOND_HINT_SHOWN, false)) {
            secondHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSetupStepRequested() {
        // The places list is on screen again.
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAddWaypointRequested() {
        CreateWayPointFragment fragment = new CreateWayPointFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(CreateWayPointFragment.EXTRA_DISPLAYED_FROM_SETUP, true);
        fragment.setArguments(arguments);
        showEditor(fragment, CreateWayPointFragment.FRAGMENT_TAG);
    }

    /**
     * A place was saved from the editor: back to the list, which reloads on resume.
     */
    @Override
    public final void refresh() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows a step: its texts, its button and, on a first show, its screen.
     */
    private void showStep(int stepId, boolean placeContent) {
        step = stepId;
        stepView.setText(getResources().getString(R.string.setup_member_step, stepId, 3));
        firstHintView.setVisibility(View.GONE);
        secondHintView.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (placeContent && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (stepId == 1) {
            stepTitleView.setText(R.string.setup_member_apps_title);
            stepDescriptionView.setText(R.string.setup_member_apps_description);
            nextButton.setText(R.string.next);
            nextButton.setOnClickListener(new UsagePermissionClickListener(this));
            if (placeContent) {
                ChildAppListFragment fragment = new ChildAppListFragment();
                Bundle arguments = new Bundle();
                // This phone's own apps, and its own count of blocked apps.
                arguments.putLong(ChildAdminFragment.EXTRA_DEVICE_ID, getPhoneDeviceId());
                // The fragment keeps this key private.
                arguments.putBoolean("extra_from_setup_process", true);
                fragment.setArguments(arguments);
                fragmentManager.beginTransaction()
                        .replace(R.id.setup_member_container_fl, fragment, ChildAppListFragment.FRAGMENT_TAG)
                        .commit();
            }
        } else if (stepId == 2) {
            stepTitleView.setText(R.string.setup_member_device_admin_title);
            stepDescriptionView.setText(R.string.device_admin_activation_explanation);
            nextButton.setText(R.string.activate);
            nextButton.setOnClickListener(new DeviceAdminClickListener(this));
            if (placeContent) {
                Fragment fragment = fragmentManager.findFragmentById(R.id.setup_member_container_fl);
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
                // An administrator already active (setup reopened) needs no second activation.
                if (isDeviceAdminActive()) {
                    continueSetup();
                } else {
                    showDeviceAdminDialog();
                }
            }
        } else {
            stepTitleView.setText(R.string.setup_member_location_title);
            stepDescriptionView.setText(R.string.setup_member_location_description);
            nextButton.setText(R.string.done);
            nextButton.setOnClickListener(new SetupLocationClickListener(this));
            if (placeContent) {
                WaypointListFragment fragment = new WaypointListFragment();
                Bundle arguments = new Bundle();
                // The fragment keeps this key private.
                arguments.putBoolean("extra_displayed_from_setup", true);
                fragment.setArguments(arguments);
                fragmentManager.beginTransaction()
                        .replace(R.id.setup_member_container_fl, fragment, WaypointListFragment.TAG)
                        .commit();
                // Location needs its runtime permission before the phone can report it.
                if (!isLocationPermissionGranted()) {
                    deviceAdminDialog = new DeviceAdminDialog(this, DialogMode.PERMISSIONS);
                    deviceAdminDialog.show();
                }
            }
        }
    }

    /**
     * An editor opens over the step, which hides the step's button and hints until it closes.
     */
    private void showEditor(Fragment fragment, String tag) {
        hideStepControls();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setup_member_container_fl, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private void hideStepControls() {
        nextButton.setVisibility(View.GONE);
        firstHintView.setVisibility(View.GONE);
        secondHintView.setVisibility(View.GONE);
    }

    /**
     * Leaving an editor with input asks first; "leave anyway" pops the editor. Returns whether
     * the dialog was shown.
     */
    private boolean confirmLeaveEditor(boolean fromToolbar) {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.setup_member_container_fl);
        if (fragment instanceof EditBlockRangeFragment) {
            warningDialog = new WarningDialog(this, R.string.cancel_confirmation_block_range_dialog_title, R.string.cancel_confirmation_block_range_dialog_description);
        } else if (fragment instanceof CreateWayPointFragment && ((CreateWayPointFragment) fragment).isLocationSelected()) {
            warningDialog = new WarningDialog(this, R.string.cancel_confirmation_waypoint_dialog_title, R.string.cancel_confirmation_waypoint_dialog_description);
        } else {
            return false;
        }
        warningDialog.setPositiveText(R.string.cancel);
        if (fromToolbar) {
            warningDialog.setNegativeButton(R.string.leave_anyway, new SetupMemberToolbarListener(this, warningDialog));
        } else {
            warningDialog.setNegativeButton(R.string.leave_anyway, new SetupMemberBackListener(this, warningDialog));
        }
        warningDialog.show();
        return true;
    }

    private void showWarning(String title, String description) {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        warningDialog = new WarningDialog(this, title, description);
    }

    /**
     * Without the permission the phone cannot report its location: app settings, or skip.
     */
    private void showLocationPermissionWarning() {
        showWarning(getResources().getString(R.string.warning_location_permission_not_activated_title),
                getResources().getString(R.string.warning_location_permission_not_activated_go_settings_description));
        warningDialog.setPositiveButton(R.string.go_to_settings, new PermissionSettingsListener(this, warningDialog));
        warningDialog.setNegativeButton(R.string.skip, new SkipLocationDialogListener(this, warningDialog));
        warningDialog.show();
    }

    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This phone's server id, as its registration stored it; 0 (no device) before that.
     */
    private long getPhoneDeviceId() {
        try {
            return DeviceSetup.getDeviceId(this);
        } catch (ServiceException e) {
            return 0;
        }
    }

    private boolean isDeviceAdminActive() {
        final DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        return policyManager != null && policyManager.isAdminActive(new ComponentName(this, AdminReceiver.class));
    }
}
