/*
 * Shows which account this device is linked to and which member it belongs to, and offers an
 * unlink button whose listener gets this activity. Every onResume re-checks access: an unlinked
 * device closes through closeWithResult, and a device that is not unlocked is sent to
 * LockerActivity in SOLLATOR mode. As the ProviderCheckListener, the activity shows a blocking
 * progress dialog when the task starts. When the result arrives it either closes or shows the
 * error.
 */
package com.sollator.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.ProviderCheckListener;
import com.zain.tammini.R;

public class ChildActivity extends BaseActivity implements ProviderCheckListener {
	/**
	 * Set only from the launch extra "extra_unlocked", and onPause clears it. After any pause,
	 * such as the screen turning off, the next onResume therefore sends the user back to the
	 * password screen.
	 */
	private boolean unlocked = false;
	private ProgressDialog progressDialog;
	com.sollator.geocode.ProviderCheckTask unlinkTask;
	com.sollator.ui.WarningDialog statusDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			unlocked = bundle.getBoolean("extra_unlocked",
					false);
		}
		Typeface roman = Typeface.createFromAsset(getAssets(),
				AppUtils.fontAssetPath("AvenirLTStd-Roman"));
		// [START] Button Unlink
		Button button = (Button) findViewById(R.id.child_unlink_bb);
		button.setTypeface(roman);
		button.setOnClickListener(new UnlinkClickListener(this));
		// Button Unlink [END]

		TextView textView = (TextView) findViewById(R.id.child_unlink_description_tv);
		String accountEmail = PreferenceStore.getAccountEmail(this);
		String deviceLinked = getResources().getString(
				R.string.device_linked_with);
		// The device_linked_with resource is used as a format pattern, and the account email fills
		// its placeholder.
		textView.setText(String.format(deviceLinked, accountEmail));

		textView = (TextView) findViewById(R.id.child_unlink_tv);
		textView.setText(PreferenceStore.getMemberName(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// The link check comes first, so an unlinked device closes instead of asking for a
		// password.
		if (!PreferenceStore.isDeviceLinked(this)) {
			closeWithResult();
			return;
		} else if (!unlocked) {
			Intent intent = new Intent(this, LockerActivity.class);
			intent.setAction("action_lock");
			Bundle bundle = new Bundle();
			bundle.putInt("extra_lock_mode",
					LockerType.SOLLATOR.getValue());
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means that closing the locker cannot reveal this screen. The locker
			// starts a fresh instance carrying the unlocked extra.
			finish();
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unlocked = false;
	}

	@Override
	public void onDestroy() {
		if (statusDialog != null) {
			statusDialog.dismiss();
			statusDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onTaskStarted() {
		// The dialog cannot be cancelled, so the user cannot act on this screen while the unlink
		// task runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(getResources().getString(R.string.login_out));
		progressDialog.show();
	}

	@Override
	public final void onResult(String error) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null error means success. Any other value is shown to the user as a long toast, and
		// the screen stays open.
		if (error == null) {
			closeWithResult();
		} else {
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
	}

}
