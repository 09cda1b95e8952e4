/*
 * Runs once at launch to pick the first real screen. It migrates stored setup steps, treats a
 * non-empty access token as a linked device, and branches on the stored setup step. It finishes
 * itself on every path except the child path in a non-MEMBER running mode, where it shows a splash
 * screen and hands off to AdminLaunchRunnable after 1000 ms.
 */
package com.sollator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sollator.account.SyncScheduler;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.sollator.geocode.SetupMode;
import com.sollator.service.SynchronizerService;
import com.zain.tammini.R;

// This class is for decide which page to open depending on user setup
public class MainActivity extends BaseActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SyncScheduler.migrateSetupSteps(this);
		RunningMode runningMode = PreferenceStore.getRunningMode(this);
		boolean deviceLinked = false;
		// getAccessToken must not return null here. An empty token means the device has not been
		// linked yet.
		if (!PreferenceStore.getAccessToken(this).equalsIgnoreCase("")) {
			deviceLinked = true;
		}
		// Member setup resumes at step 1 unless the stored step is STEP_TWO (2) or STEP_THREE (3).
		// Any other unmatched value also maps to 1.
		int setupStep = PreferenceStore.getSetupUserStep(this), mostRecentMemberSetupStep = 1;
		Intent intent = null;
		if (!deviceLinked) {
			startActivityForResult(new Intent(this, WelcomeActivity.class), 0);
		} else if (setupStep == SetupMode.CHILD) {
			SynchronizerService.startSyncServices(this);
			// Sync services start before this check, so they run in both running modes.
			if (runningMode != RunningMode.MEMBER) {
				 setContentView(R.layout.activity_splash_screen);
				 new Handler().postDelayed(new AdminLaunchRunnable(this, runningMode), 1000L);
				 return;
			}
			intent = new Intent(this, ChildActivity.class);
			startActivity(intent);
		} else if (setupStep == SetupMode.ADMIN) {
			intent = new Intent(this, SetupProfileActivity.class);
			startActivity(intent);
		} else {
			intent = new Intent(this, SetupMemberActivity.class);
			Bundle bundle = new Bundle();
			if (setupStep == SetupMode.STEP_TWO)
				mostRecentMemberSetupStep = 2;
			else if (setupStep == SetupMode.STEP_THREE)
				mostRecentMemberSetupStep = 3;
			bundle.putInt("step_id", mostRecentMemberSetupStep);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// This is reached after every branch except the splash return.
		finish();
	}

}
