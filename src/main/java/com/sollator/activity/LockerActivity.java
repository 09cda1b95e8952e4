/*
 * The password check flows from the editor action or the positive button to submitPassword, then
 * to PasswordCheckTask. The task reports back through onCheckStarted, onCheckFinished and either
 * onPasswordCorrect or onPasswordIncorrect. A new intent reaching a running instance only sets the
 * refreshPending or finishOnResume flags, and onPostResume acts on them once the activity is
 * visible again. The lock type decides how a correct password is handled and what pausing does,
 * including clearing the static AppMonitor fields for third-party locks. Every resume also asks
 * SynchronizerService to download metadata once the initial sync has finished.
 */
package com.sollator.activity;

import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.account.AppMonitor;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PasswordCheckListener;
import com.sollator.geocode.PasswordCheckTask;
import com.sollator.geocode.PreferenceStore;
import com.sollator.receiver.AdminReceiver;
import com.sollator.service.SynchronizerService;
import com.zain.tammini.R;

/**
 * Password gate for three lock types. SOLLATOR guards ChildActivity, THIRD_PARTY guards a blocked
 * app, and DEVICE_ADMINISTRATOR guards admin removal. "action_lock" picks the type from
 * "extra_lock_mode". "action_unlock" only closes the screen on the next post-resume.
 */
public class LockerActivity extends BaseActivity implements PasswordCheckListener {

	EditText passwordField;
	LockerType lockType;
	/**
	 * This is true between onPause and onResume. It is package-visible so that helpers constructed
	 * with this activity can read it.
	 */
	boolean paused = false;
	private TextView descriptionView;
	private TextView errorView;
	private TextView explanationView;
	private Button negativeButton;
	private Button positiveButton;
	/**
	 * Set by onNewIntent and consumed in onPostResume. When both flags are set, the labels are
	 * refreshed first, and the finish waits for a later post-resume.
	 */
	private boolean refreshPending = false;
	private ProgressDialog progressDialog;
	/**
	 * Once set, this is never cleared, so every later post-resume without a pending refresh
	 * finishes the activity.
	 */
	private boolean finishOnResume = false;
	/**
	 * A lock intent without "extra_locked_package_name" replaces this empty default with null.
	 */
	private String lockedPackageName = "";

	// Starts the password check, or shows the error when the field is empty
	static void submitPassword(LockerActivity activity) {
		String password = activity.passwordField.getText().toString();
		// An empty field never reaches PasswordCheckTask: for example, "" goes straight to
		// onPasswordIncorrect and shows the error.
		if (!password.isEmpty()) {
			new PasswordCheckTask(activity, password)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			activity.onPasswordIncorrect();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker);

		Typeface book = Typeface.createFromAsset(getAssets(),
				AppUtils.fontAssetPath("AvenirLTStd-Book"));
		Typeface bookOblique = Typeface.createFromAsset(getAssets(),
				AppUtils.fontAssetPath("AvenirLTStd-BookOblique"));

		passwordField = (EditText) findViewById(R.id.locker_password_et);
		passwordField.setTypeface(bookOblique);
		passwordField
				.setOnEditorActionListener(new LockerEditorActionListener(this));

		descriptionView = (TextView) findViewById(R.id.locker_description_tv);
		explanationView = (TextView) findViewById(R.id.locker_explanation_tv);

		errorView = (TextView) findViewById(R.id.locker_error_tv);

		positiveButton = (Button) findViewById(R.id.locker_positive_b);
		positiveButton.setTypeface(book);

		negativeButton = (Button) findViewById(R.id.locker_negative_b);
		negativeButton.setTypeface(book);

		String action = getIntent().getAction();

		// The launch intent must carry an action, and an "action_lock" launch must also carry
		// extras. Unlike onNewIntent, this path has no null check.
		if (action.equalsIgnoreCase("action_lock")) {
			Bundle arguments = getIntent().getExtras();
			int lockMode = arguments.getInt("extra_lock_mode");
			// A mode value matching none of the three types leaves lockType null, which makes
			// refreshLabels blank all the texts.
			if (lockMode == LockerType.SOLLATOR.getValue())
				lockType = LockerType.SOLLATOR;
			else if (lockMode == LockerType.THIRD_PARTY.getValue())
				lockType = LockerType.THIRD_PARTY;
			else if (lockMode == LockerType.DEVICE_ADMINISTRATOR.getValue())
				lockType = LockerType.DEVICE_ADMINISTRATOR;
			lockedPackageName = arguments
					.getString("extra_locked_package_name");
		} else if (action.equalsIgnoreCase("action_unlock")) {
			finishOnResume = true;
		}
		// The labels are filled only after lockType has been resolved from the intent.
		refreshLabels();

		negativeButton.setOnClickListener(new LockerBackClickListener(this));

		positiveButton.setOnClickListener(new LockerSubmitClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// The download request is repeated on every resume, but only after the initial sync is
		// marked done.
		if (PreferenceStore.isInitialSyncDone(this)) {
			Intent syncIntent = new Intent(this, SynchronizerService.class);
			syncIntent.setAction("download_metadata");
			startService(syncIntent);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The labels are refreshed here rather than in onNewIntent, so text for a newer lock is
		// applied once the activity is resumed.
		if (refreshPending) {
			refreshPending = false;
			refreshLabels();
		} else if (finishOnResume) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// For a third-party lock, leaving the screen resets the shared AppMonitor lock state. For
		// a device-admin lock, AdminCheckRunnable is posted to run 2000 ms later on the main
		// thread.
		if (lockType == LockerType.THIRD_PARTY) {
			AppMonitor.lockActive = false;
			AppMonitor.lockedPackage = "";
		} else if (lockType == LockerType.DEVICE_ADMINISTRATOR) {
			new Handler().postDelayed(new AdminCheckRunnable(this), 2000L);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// setIntent is not called, so getIntent keeps returning the launch intent. A missing
			// extras bundle is ignored here and the current lock is kept; otherwise the newest
			// lock's type and package replace it.
			if (action.equalsIgnoreCase("action_lock")) {
				Bundle arguments = intent.getExtras();
				if (arguments != null) {
					int lockMode = arguments
							.getInt("extra_lock_mode");
					if (lockMode == LockerType.SOLLATOR.getValue())
						lockType = LockerType.SOLLATOR;
					else if (lockMode == LockerType.THIRD_PARTY.getValue())
						lockType = LockerType.THIRD_PARTY;
					else if (lockMode == LockerType.DEVICE_ADMINISTRATOR.getValue())
						lockType = LockerType.DEVICE_ADMINISTRATOR;
					lockedPackageName = arguments
							.getString("extra_locked_package_name");
					// The new texts are not applied here. onPostResume applies them.
					refreshPending = true;
				}
			} else if (action.equalsIgnoreCase("action_unlock")) {
				finishOnResume = true;
			}
		}
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * An unset type ends with all four labels empty.
	 */
	private void refreshLabels() {
		String explanation = "";
		String description = "";
		String positive = "";
		String negative = "";
		if (lockType == LockerType.SOLLATOR) {
			explanation = getResources().getString(
					R.string.passcode_view_sollator_block_explanation);
			description = getResources().getString(
					R.string.passcode_view_sollator_block_description);
			positive = getResources().getString(R.string.unlock);
			negative = getResources().getString(R.string.cancel);
		} else if (lockType == LockerType.THIRD_PARTY) {
			explanation = getResources().getString(
					R.string.passcode_view_app_block_explanation);
			description = getResources().getString(
					R.string.passcode_view_app_block_description);
			positive = getResources().getString(R.string.unlock);
			negative = getResources().getString(R.string.cancel);
		} else if (lockType == LockerType.DEVICE_ADMINISTRATOR) {
			explanation = getResources().getString(
					R.string.passcode_view_device_admin_block_explanation);
			description = getResources().getString(
					R.string.passcode_view_device_admin_block_description);
			positive = getResources().getString(R.string.unlock);
			negative = getResources().getString(R.string.cancel);
		}
		// All four views are written even when lockType is unset, so switching types through
		// onNewIntent never leaves the previous type's text behind.
		explanationView.setText(explanation);
		descriptionView.setText(description);
		positiveButton.setText(positive);
		negativeButton.setText(negative);
	}

	@Override
	public final void onCheckStarted() {
		// Unlike the unlink dialog in ChildActivity, this one can be cancelled with back, though
		// not by touching outside it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.please_wait));
		progressDialog.show();
	}

	@Override
	public final void onCheckFinished() {
		// The reference is kept after dismissing, so onDestroy dismisses the same dialog again
		// before clearing it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public final void onPasswordCorrect() {
		if (lockType == LockerType.SOLLATOR) {
			// The extra_unlocked flag lets the new ChildActivity pass its onResume lock check
			// once. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing ChildActivity in
			// the task.
			Intent intent = new Intent(this, ChildActivity.class);
			Bundle arguments = new Bundle();
			arguments.putBoolean("extra_unlocked", true);
			intent.putExtras(arguments);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (lockType == LockerType.THIRD_PARTY) {
			// The approved package is stored in the static AppMonitor field before the screen
			// closes.
			AppMonitor.unlockedPackage = lockedPackageName;
			finish();
		} else if (lockType == LockerType.DEVICE_ADMINISTRATOR) {
			// Removing the active admin happens immediately. The screen then turns into a
			// confirmation, hiding everything except the description and the OK button.
			ComponentName cn = new ComponentName(this, AdminReceiver.class);
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			dpm.removeActiveAdmin(cn);
			String description = getResources()
					.getString(
							R.string.passcode_view_device_admin_unblock_description);
			String positive = getResources().getString(R.string.ok);
			descriptionView.setText(description);
			positiveButton.setText(positive);
			negativeButton.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			explanationView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPasswordIncorrect() {
		// Only the admin confirmation path hides this view again, so after one wrong attempt the
		// error stays visible through later attempts.
		errorView.setVisibility(View.VISIBLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// For a third-party lock, AppUtils.goHome runs before the default back handling finishes
		// the activity. Other lock types get only the default behaviour.
		if (lockType == LockerType.THIRD_PARTY) {
			AppUtils.goHome(this);
		}
		super.onBackPressed();
	}
}
