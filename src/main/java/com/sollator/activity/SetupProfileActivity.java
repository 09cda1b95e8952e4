/*
 * Runs the device-setup flow for a device that is not yet linked to an account. A profile-choice
 * screen leads to an admin lookup, to a list of existing members, or to a form that creates a new
 * child profile. Fragments report back through the listener interfaces this activity implements.
 * Each choice that contacts the server first shows a non-cancelable progress dialog and then
 * starts one of two AsyncTasks, with at most one task of each kind running at a time. The task and
 * dialog fields are cleaned up in onDestroy, and photos arrive from PhotoPickerActivity through
 * scaledPhotoUri and onPhotoReady.
 */
package com.sollator.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.fragment.ChooseProfileFragment;
import com.sollator.fragment.CreateChildFragment;
import com.sollator.fragment.OnChildCreatedListener;
import com.sollator.fragment.OnChooseProfileListener;
import com.sollator.fragment.Refreshable;
import com.sollator.fragment.SelectChildFragment;
import com.sollator.fragment.SettingsEditListener;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.model.Attachment;
import com.sollator.ui.InfoDialog;
import com.sollator.ui.InfoDialogListener;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;

public class SetupProfileActivity extends PhotoPickerActivity implements OnChooseProfileListener, OnChildCreatedListener, Refreshable, SettingsEditListener, InfoDialogListener {

    /**
     * Holds the create-profile task so that a second request cannot start another before it
     * finishes, and so that onDestroy can cancel it.
     */
    private ProfileCreateTask createChildTask;
    /**
     * Plays the same role for the lookup task, which is started both by the admin choice and by
     * picking an existing member.
     */
    private ProfileSetupTask memberLookupTask;

    /**
     * Each server-bound action replaces this field with a new dialog, and onDestroy dismisses only
     * the one it currently holds.
     */
    ProgressDialog progressDialog;
    WarningDialog deviceLimitDialog;
    private InfoDialog accountDisabledDialog;

    private LinearLayout rootLayout;
    private LinearLayout headerLayout;


    /**
     * It is static and takes the activity explicitly, and it stores the new dialog in that
     * activity's field so that onDestroy can dismiss it.
     */
    static void showDeviceLimitDialog(SetupProfileActivity activity) {
        activity.deviceLimitDialog = new WarningDialog(activity, R.string.device_limit_reached_title,
                R.string.device_limit_reached_description);
        activity.deviceLimitDialog.setPositiveText(R.string.ok);
        activity.deviceLimitDialog.show();
    }

    /**
     * The account has no plan, so this device cannot be registered. The dialog shares the field
     * of the device-limit dialog, so onDestroy dismisses it too.
     */
    final void showSubscriptionNotSet() {
        deviceLimitDialog = new WarningDialog(this, R.string.subscription_not_set_title,
                R.string.subscription_not_set_description);
        deviceLimitDialog.setPositiveText(R.string.ok);
        deviceLimitDialog.show();
    }

    /**
     * The dialog is kept in its own field so that onDestroy can dismiss it if it is still showing.
     */
    final void showAccountDisabledDialog() {
        accountDisabledDialog = new InfoDialog(this,
                R.string.account_disabled, R.string.account_disabled_desc,
                R.string.ok,
                true);
        accountDisabledDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A device that is already linked needs no setup, so the activity closes before any layout
        // is set, and the view fields stay null.
        if (PreferenceStore.isDeviceLinked(getApplicationContext())) {
            finish();
        } else {
            setContentView(R.layout.activity_setup_profile);

            toolbar = (Toolbar) findViewById(R.id.setup_profile_toolbar_tb);
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            headerLayout = (LinearLayout) findViewById(R.id.setup_profile_header_ll);
            rootLayout = (LinearLayout) findViewById(R.id.setup_profile_root_ll);
            final String screenTitle = getResources().getString(R.string.configure_device);
            // The action bar title is blanked because the toolbar shows the screen title in its
            // own TextView.
            this.setTitle("");
            TextView childActivityTitle = (TextView) findViewById(R.id.setup_profile_toolbar_title_tv);
            childActivityTitle.setText(screenTitle);
            // This runs only on a fresh start; after recreation the fragment manager restores the
            // current screen itself, and the setup step is already stored.
            if (savedInstanceState == null) {
                PreferenceStore.setSetupUserStep(this, SetupMode.PROFILE_SETUP);
                showSetupOptionsFragment();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the tasks means their results go to onCancelled instead of onPostExecute once
        // the screen is gone.
        if (createChildTask != null)
            createChildTask.cancel(true);
        if (memberLookupTask != null) {
            memberLookupTask.cancel(true);
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (deviceLimitDialog != null && deviceLimitDialog.isShowing()) {
            deviceLimitDialog.dismiss();
        }

        if (accountDisabledDialog != null && accountDisabledDialog.isShowing()) {
            accountDisabledDialog.dismiss();
        }


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                final int stackEntries = fragmentManager.getBackStackEntryCount();
                // With stackEntries at 0 the home button finishes the activity instead of calling
                // popBackStack(). Every item returns true.
                if (stackEntries > 0) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    private void showSetupOptionsFragment() {
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment setupOptionsFragment = new ChooseProfileFragment();
        // This is the only screen placed without passing its tag to addToBackStack, unlike
        // the child screens.
        fragmentTransaction.replace(R.id.setup_profile_container_fl, setupOptionsFragment, ChooseProfileFragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    private void showNewChildFragment() {
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment createChildFragment = new CreateChildFragment();
        // The form is added to the back stack, so the home button, or the popBackStack in onError,
        // returns to the screen beneath it.
        fragmentTransaction.replace(R.id.setup_profile_container_fl, createChildFragment, CreateChildFragment.FRAGMENT_TAG);
        fragmentTransaction.addToBackStack(CreateChildFragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }


    /**
     * Opens the member-selection screen on top of the profile choice and puts it on the back
     * stack, so home returns to the choice.
     */
    @Override
    public final void onMemberAccess() {
        EventTracker.trackUserAction("Setup Profile Child Selected");
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment createChildFragment = new SelectChildFragment();
        fragmentTransaction.replace(R.id.setup_profile_container_fl, createChildFragment, SelectChildFragment.FRAGMENT_TAG);
        fragmentTransaction.addToBackStack(SelectChildFragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
    }

    @Override
    public final void onAdminAccess() {
        // Touch-outside and back cancelling are both disabled, so the dialog stays up while the
        // lookup runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.adding_device));
        progressDialog.show();

        EventTracker.trackUserAction("Setup Profile Supervisor Selected");
        // Passing null makes requestMemberLookup use the task constructor that takes no
        // attachment.
        requestMemberLookup(null);
    }

    @Override
    public final void onScreenResumed() {
        // Hides the soft keyboard, switches to the full gradient background and hides the header;
        // onEditStarted and onResumed set the opposite look.
        View v = getCurrentFocus();
        if (v != null) {
            AppUtils.hideKeyboard(this, v);
        }

        rootLayout.setBackgroundResource(R.drawable.ic_gradient_bg);
        headerLayout.setVisibility(View.GONE);

    }

    @Override
    public final void onEditStarted() {
        View v = getCurrentFocus();
        if (v != null) {
            AppUtils.hideKeyboard(this, v);
        }

        rootLayout.setBackgroundResource(R.drawable.toolbar_gradient);
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish() {
        EventTracker.trackUserAction("Setup Profile New Child Selected");
        showNewChildFragment();
    }


    @Override
    public final void onError() {
        // Drops the top back-stack entry and then pushes a fresh create-child form, so the screen
        // that failed does not stay beneath the new one.
        getSupportFragmentManager().popBackStack();
        showNewChildFragment();
    }


    @Override
    public final void showMember(Attachment attachment) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.adding_device));
        progressDialog.show();
        EventTracker.trackUserAction("Setup Profile Existing Child Selected");
        requestMemberLookup(attachment);
    }

    @Override
    public final void onResumed() {
        rootLayout.setBackgroundResource(R.drawable.toolbar_gradient);
        headerLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public final void onAddPhoto() {
        takePhoto();
    }

    @Override
    public final void onChildCreated(String username) {
        byte[] bytesArray;

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.adding_device));
        progressDialog.show();

        EventTracker.trackUserAction("Setup Profile Create Child Selected");

        // If no photo was picked, or the stream cannot be read or decoded, the profile is created
        // with null image bytes.
        if (scaledPhotoUri != null) {
            Drawable drawable = null;
            try (InputStream stream = getContentResolver().openInputStream(scaledPhotoUri)) {
                drawable = Drawable.createFromStream(stream, scaledPhotoUri.toString());
            } catch (IOException e) {
            }
            bytesArray = null;
            if (drawable != null) {
                // The decoded image is re-encoded as PNG bytes for the create task.
                bytesArray = AppUtils.drawableToPng(drawable);
            }
        } else {
            bytesArray = null;
        }

        // A request that arrives while a create task is still pending or running starts nothing
        // new, even though the progress dialog above has already been shown.
        if (createChildTask == null || createChildTask.getStatus() == AsyncTask.Status.FINISHED) {
            createChildTask = new ProfileCreateTask(this, username, bytesArray);
            createChildTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    @Override
    public final void refresh() {
        // Pops the top entry, puts the profile-choice screen back in the container, and then shows
        // the account-disabled dialog over it.
        getSupportFragmentManager().popBackStack();
        showSetupOptionsFragment();

        showAccountDisabledDialog();
    }


    final void requestMemberLookup(Attachment attachment) {

        // Both branches share one guard: a new lookup starts only when none exists or the last one
        // has finished, and the attachment decides which constructor is used.
        if (attachment != null) {
            if (memberLookupTask == null || memberLookupTask.getStatus() == AsyncTask.Status.FINISHED) {
                memberLookupTask = new ProfileSetupTask(this, attachment);
                memberLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (memberLookupTask == null || memberLookupTask.getStatus() == AsyncTask.Status.FINISHED) {
                memberLookupTask = new ProfileSetupTask(this);
                memberLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    @Override
    public final void onPhotoReady() {

        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // If the create form is already showing, it just receives the new photo; otherwise a new
        // form is built with the photo passed as its extra_photo_uri argument and pushed on the
        // back stack.
        CreateChildFragment fragment = (CreateChildFragment) fragmentManager.findFragmentByTag(CreateChildFragment.FRAGMENT_TAG);
        if (fragment != null) {
            fragment.setPhotoUri(scaledPhotoUri.toString());
        } else {
            CreateChildFragment createChildFragment = new CreateChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("extra_photo_uri", scaledPhotoUri.toString());
            createChildFragment.setArguments(bundle);

            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.setup_profile_container_fl, createChildFragment, CreateChildFragment.FRAGMENT_TAG);
            fragmentTransaction.addToBackStack(CreateChildFragment.FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
    }
}
