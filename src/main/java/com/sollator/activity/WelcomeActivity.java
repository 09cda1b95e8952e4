/*
 * Runs the first-launch welcome flow. A welcome screen leads to the sign-in or sign-up forms, to
 * account creation in CreateAccountActivity, and on to profile setup or the admin screen. An
 * intent whose action equals actionDisplayFinish shows the setup-finish screen instead. That
 * screen appears at creation, or, when the intent reaches an already running activity, on the next
 * resume through showFinishOnResume. The running mode stored in PreferenceStore decides where each
 * finish callback leads.
 */
package com.sollator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sollator.fragment.AccessFragment;
import com.sollator.fragment.AuthMode;
import com.sollator.fragment.SetupFinishListener;
import com.sollator.fragment.SetupUserFinishFragment;
import com.sollator.fragment.StatusCallback;
import com.sollator.fragment.WelcomeFragment;
import com.sollator.fragment.WelcomeListener;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.sollator.ui.SetupInfoDialog;
import com.sollator.ui.SetupInfoListener;
import com.zain.tammini.R;

public class WelcomeActivity extends BaseActivity implements StatusCallback, SetupFinishListener, WelcomeListener, SetupInfoListener {


    /**
     * Compared, ignoring case, against the intent action in onCreate and in onNewIntent.
     */
    public static String actionDisplayFinish = "action_display_finish";

    LinearLayout rootLayout;

    WelcomeFragment welcomeFragment = null;

    private SetupInfoDialog warningDialog;

    /**
     * Set by onNewIntent and used up once in onResume.
     */
    private boolean showFinishOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        rootLayout = (LinearLayout) findViewById(R.id.welcome_root);
        rootLayout.setOnTouchListener(new WelcomeTouchListener(this));

        final String action = getIntent().getAction();

        // The finish-screen action is checked before the linked-device check, so the finish screen
        // shows even on a linked device.
        if(action != null && action.equalsIgnoreCase(actionDisplayFinish)){

            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            SetupUserFinishFragment setupUserFinishFragment = new SetupUserFinishFragment();

            Bundle bundleData = new Bundle();
            // Step 0 is passed to the finish screen in both places where it is shown.
            bundleData.putInt(SetupUserFinishFragment.extraFinishStep, 0);
            setupUserFinishFragment.setArguments(bundleData);
            fragmentTransaction.add(R.id.welcome_activity_container, setupUserFinishFragment);
            fragmentTransaction.commit();
        }else{
            // A linked device skips the welcome screen and the activity closes at once.
            if (PreferenceStore.isDeviceLinked(getApplicationContext())) {
                finish();
            } else {
                android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                welcomeFragment = new WelcomeFragment();
                fragmentTransaction.add(R.id.welcome_activity_container, welcomeFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transaction waits for onResume, so it is committed while the activity is active
        // rather than while onNewIntent runs.
        if(showFinishOnResume) {
            showFinishOnResume = false;
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            SetupUserFinishFragment setupUserFinishFragment = new SetupUserFinishFragment();

            Bundle bundleData = new Bundle();
            bundleData.putInt(SetupUserFinishFragment.extraFinishStep, 0);
            setupUserFinishFragment.setArguments(bundleData);
            fragmentTransaction.add(R.id.welcome_activity_container, setupUserFinishFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(warningDialog != null){
            warningDialog.dismiss();
        }
    }

    @Override
    public final void onGetStarted() {
        EventTracker.trackUserAction("Welcome Signin Selected");
        final AccessFragment accessFragment = new AccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AccessFragment.EXTRA_ACCESS_MODE, AuthMode.SIGN_IN.getCode());
        accessFragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The form is added over the welcome screen instead of replacing it, and it is pushed on
        // the back stack so that back removes it again.
        fragmentTransaction.add(R.id.welcome_activity_container, accessFragment);
        fragmentTransaction.addToBackStack(AccessFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public final void onSignUp() {
        EventTracker.trackUserAction("Welcome Get Started Selected");
        final AccessFragment accessFragment = new AccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AccessFragment.EXTRA_ACCESS_MODE, AuthMode.SIGN_UP.getCode());
        accessFragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.welcome_activity_container, accessFragment);
        fragmentTransaction.addToBackStack(AccessFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public final void onSetupFinish() {
        // In ADMIN mode the admin screen opens only once a child device is linked, and otherwise
        // the info dialog is shown. MEMBER mode always shows the dialog, and any other mode does
        // nothing.
        if(PreferenceStore.getRunningMode(this) == RunningMode.ADMIN){
            if(!PreferenceStore.isChildDeviceLinkedToAccount(this)){
                warningDialog = new SetupInfoDialog(this);
                warningDialog.show();
            }else{
                final Intent launchActivity = new Intent(this, AdminActivity.class);
                startActivity(launchActivity);
                closeWithResult();
            }
        }else if(PreferenceStore.getRunningMode(this) == RunningMode.MEMBER){
            warningDialog = new SetupInfoDialog(this);
            warningDialog.show();
        }
    }


    @Override
    public void onNewIntent(Intent newIntent){
        if (newIntent != null) {
            final String action = newIntent.getAction();
            if(action != null && action.equalsIgnoreCase(actionDisplayFinish)){
                showFinishOnResume = true;
            }
        }
    }


    @Override
    public final void onMessage(String userName, String message) {
        EventTracker.trackUserAction("Welcome Create Family Selected");

        // The user name and message are passed on as the email and password extras, and the result
        // comes back under request code 888.
        Intent accountIntent = new Intent(this, CreateAccountActivity.class);
        accountIntent.putExtra("extra_email", userName);
        accountIntent.putExtra("extra_password", message);

        startActivityForResult(accountIntent, 888);
    }

    @Override
    public final void onDone() {
        EventTracker.trackUserAction("Welcome Signin Selected");
        final Intent launchActivity = new Intent(this, SetupProfileActivity.class);
        startActivity(launchActivity);
        closeWithResult();
    }

    @Override
    public final void onSetupFinished() {
        // ADMIN mode opens the admin screen before closing, MEMBER mode only closes, and any other
        // mode stays on this screen.
        if (PreferenceStore.getRunningMode(this) == RunningMode.ADMIN) {
            final Intent launchActivity = new Intent(this, AdminActivity.class);
            startActivity(launchActivity);
            closeWithResult();
        } else if(PreferenceStore.getRunningMode(this) == RunningMode.MEMBER){
            closeWithResult();
        }
    }
}
