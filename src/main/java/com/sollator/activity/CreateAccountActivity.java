/*
 * Collects the new account holder's name and an optional photo through AccountSetupFragment, then
 * creates the account in CreateAccountTask. The email and password come from the launch extras.
 * The fragment receives only the email, while the password goes straight to the task. Picking a
 * photo runs through onAddPhoto, then onPhotoReady, which swaps in a fresh fragment that carries
 * the name already typed and the scaled photo URI. onNameEntered shows a cancellable progress
 * dialog, turns that URI into PNG bytes, and starts the task on the thread pool.
 */
package com.sollator.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.sollator.fragment.AccountSetupFragment;
import com.sollator.fragment.AccountSetupListener;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;

public class CreateAccountActivity extends PhotoPickerActivity implements
		AccountSetupListener {

	ProgressDialog progressDialog;
	private String email;
	private String password;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An already linked device never sees this screen. The return matters because finish does
		// not stop the rest of onCreate from running.
		if (PreferenceStore.isDeviceLinked(getApplicationContext())) {
			finish();
			return;
		}
		setContentView(R.layout.activity_create_account);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			email = bundle.getString("extra_email");
			password = bundle.getString("extra_password");
		}
		toolbar = (Toolbar) findViewById(R.id.create_account_toolbar_tb);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		String title = getResources().getString(R.string.configure_device);
		// The toolbar's own title is blanked, because the title is shown in the custom TextView in
		// the toolbar layout instead.
		setTitle("");
		((TextView) findViewById(R.id.create_account_toolbar_title_tv))
				.setText(title);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AccountSetupFragment fragment = new AccountSetupFragment();
		// A new bundle holds only the email, so the password from the launch extras never reaches
		// the fragment.
		bundle = new Bundle();
		bundle.putString("extra_email", email);
		fragment.setArguments(bundle);
		// The tag is how onPhotoReady later finds this fragment to read the name typed so far.
		fragmentTransaction.replace(R.id.create_account_container_fl, fragment,
				AccountSetupFragment.TAG);
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Up first steps back through fragment history and closes the screen only when that
			// history is empty. Every menu item returns true, so all selections count as handled.
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			} else {
				finish();
			}
			break;
		}
		default:
			break;
		}
		return true;
	}

	@Override
	public final void onNameEntered(String fullName) {
		// This stays null when no photo was picked, when the stream cannot be opened, or when
		// decoding gives no drawable. The account task then receives no photo.
		byte[] photo = null;
		String message = getResources().getString(R.string.loading_sign_up);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.show();
		EventTracker.trackUserAction("Create Account Create Family Selected");
		if (scaledPhotoUri != null) {
			Drawable icon = null;
			try (InputStream stream = getContentResolver()
						.openInputStream(scaledPhotoUri)) {
				icon = Drawable.createFromStream(stream, scaledPhotoUri
						.toString());
			} catch (IOException e) {
			}
			if (icon != null) {
				photo = AppUtils.drawableToPng(icon);
			}
		}
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
		// the default serial queue.
		new CreateAccountTask(this, email, password, fullName, photo)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onAddPhoto() {
		pickedPhotoUri = AppUtils
				.startPhotoPicker(this, this, 1);
	}

	@Override
	public final void onPhotoReady() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		AccountSetupFragment previousFragment = (AccountSetupFragment) fragmentManager
				.findFragmentByTag(AccountSetupFragment.TAG);
		String fullName = "";
		// The name is read from the current fragment before it is replaced, so text typed before
		// picking a photo carries over into the new fragment.
		if (previousFragment != null) {
			fullName = previousFragment.getName();
			fragmentManager.popBackStack();
		}
		AccountSetupFragment fragment = new AccountSetupFragment();
		Bundle bundle = new Bundle();
		bundle.putString("extra_email", email);
		bundle.putString("extra_photo_uri",
				scaledPhotoUri.toString());
		bundle.putString("extra_name", fullName);
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.create_account_container_fl, fragment,
				AccountSetupFragment.TAG);
		fragmentTransaction.commit();
	}
}
