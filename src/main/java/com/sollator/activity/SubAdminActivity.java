/*
 * Hosts one settings or waypoint screen, chosen by the fragment_id extra of the launching intent,
 * and handles what those screens report back. The home button asks for confirmation before leaving
 * a waypoint form with a selected location, the block-range editor or the settings editor.
 * Otherwise it pops the back stack or navigates up to the parent. Photo picks for the settings
 * editor run through PhotoPickerActivity: onCancel or onRemoved stores whose photo is wanted in
 * memberId, and onPhotoReady rebuilds the settings screen with the new photo attached to the admin
 * or to that member. A pending-result flag defers location updates to onPostResume.
 */
package com.sollator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.sollator.fragment.CreateWayPointFragment;
import com.sollator.fragment.EditBlockRangeFragment;
import com.sollator.fragment.RefreshListener;
import com.sollator.fragment.SettingsEditCallback;
import com.sollator.fragment.SettingsEditFragment;
import com.sollator.fragment.SettingsEditFragment.MemberEditInfo;
import com.sollator.fragment.WaypointDetailFragment;
import com.sollator.fragment.WaypointDetailListener;
import com.sollator.geocode.AppUtils;
import com.sollator.ui.CredentialsChangeMode;
import com.sollator.ui.CredentialsChangedDialog;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.Objects;

public class SubAdminActivity extends PhotoPickerActivity implements RefreshListener, SettingsEditCallback, WaypointDetailListener {
    private ActionBar actionBar;
    private TextView titleView;

    // Used to hold on to the member context, since the photo picker works asynchronously, and we need to know
    // who the photo picker was launched for...
	private long memberId;
	/**
	 * Set when a result with request code 2 arrives, and cleared in onPostResume once the waypoint
	 * screen has been told to start location updates.
	 */
	private boolean photoResultPending = false;

    /**
     * Holds the latest leave-confirmation dialog so that onDestroy can dismiss it.
     */
    private WarningDialog cancelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_admin);

		toolbar = (Toolbar) findViewById(R.id.sub_admin_toolbar);
		titleView = (TextView) findViewById(R.id.sub_admin_toolbar_title);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// The initial screen is placed only on a fresh start, because after recreation the
		// fragment manager restores it. None of these screens goes on the back stack, so leaving
		// them goes through navigateUpFromSameTask.
		if(savedInstanceState == null){

			final Bundle executeBundle = getIntent().getExtras();
			int fragmentId = executeBundle.getInt("fragment_id");

			android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

			// Ids 2, 3, 5 and 6 are handled here; any other value leaves the container empty.
			switch(fragmentId){
				case 2: // Create or edit waypoint fragment
					double waypointLat, waypointLon;
					String waypointName, waypointAddress;
					long waypointDatabaseId;

					waypointLat = executeBundle.getDouble("waypoint_latitude", 0);
					waypointLon = executeBundle.getDouble("waypoint_longitude", 0);
					waypointName = executeBundle.getString("waypoint_name", "");
					waypointAddress = executeBundle.getString("waypoint_address", "");
					waypointDatabaseId = executeBundle.getLong("waypoint_database_id", -1);

					CreateWayPointFragment createWaypointFragment;

					// Edit mode needs all five extras to differ from their defaults. For example,
					// a waypoint at latitude 0 with every other extra set opens the empty create
					// form instead.
					if(waypointLat != 0 && waypointLon != 0 && !waypointName.equalsIgnoreCase("") && !waypointAddress.equalsIgnoreCase("") && waypointDatabaseId != -1){
						createWaypointFragment = new CreateWayPointFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable(CreateWayPointFragment.EXTRA_WAYPOINT_ID, waypointDatabaseId);
						bundle.putBoolean(CreateWayPointFragment.EXTRA_DISPLAYED_FROM_SETUP, false);
						createWaypointFragment.setArguments(bundle);
					}else{
						createWaypointFragment = new CreateWayPointFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean(CreateWayPointFragment.EXTRA_DISPLAYED_FROM_SETUP, false);
						createWaypointFragment.setArguments(bundle);
					}

					android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.sub_admin_container, createWaypointFragment, CreateWayPointFragment.FRAGMENT_TAG);
					fragmentTransaction.commit();

					titleView.setText(R.string.title_activity_create_waypoint);
					actionBar.setTitle("");
					break;
				case 3: // Waypoint detail fragment
					// A missing id arrives as -1 and is passed on to the detail screen unchanged.
					long waypointDbId = executeBundle.getLong("waypoint_database_id", -1);
					WaypointDetailFragment waypointDetailFragment = new WaypointDetailFragment();
					Bundle waypointBundle = new Bundle();
					waypointBundle.putLong(WaypointDetailFragment.EXTRA_WAYPOINT_ID, waypointDbId);
					waypointDetailFragment.setArguments(waypointBundle);
					android.support.v4.app.FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
					fragmentTransaction3.replace(R.id.sub_admin_container, waypointDetailFragment, WaypointDetailFragment.TAG);
					fragmentTransaction3.commit();
					titleView.setText(R.string.place);
					actionBar.setTitle("");
					break;
				case 5: // Edit block range fragment
					// A missing application id arrives as 0 and is passed on unchanged.
					long applicationId = executeBundle.getLong("application_id", 0);
					EditBlockRangeFragment editBlockRangeFragment = new EditBlockRangeFragment();
					Bundle blockRangeBundle = new Bundle();
					blockRangeBundle.putLong(EditBlockRangeFragment.EXTRA_APPLICATION_ID, applicationId);
					editBlockRangeFragment.setArguments(blockRangeBundle);

					android.support.v4.app.FragmentTransaction fragmentTransaction5 = fragmentManager.beginTransaction();
					fragmentTransaction5.replace(R.id.sub_admin_container, editBlockRangeFragment, EditBlockRangeFragment.TAG);
					fragmentTransaction5.commit();

					titleView.setText(R.string.set_time_range);
					actionBar.setTitle("");
					break;
				case 6: // Edit account settings fragment
					SettingsEditFragment settingsEditFragment = new SettingsEditFragment();

					android.support.v4.app.FragmentTransaction fragmentTransaction6 = fragmentManager.beginTransaction();
					fragmentTransaction6.replace(R.id.sub_admin_container, settingsEditFragment, SettingsEditFragment.TAG);
					fragmentTransaction6.commit();

					titleView.setText(R.string.edit_settings);
					actionBar.setTitle("");
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2) {
			// Handled later in onPostResume().
			photoResultPending = true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are forwarded only when the waypoint form is the current screen; no
		// other screen receives them here.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sub_admin_container);

		if(fragment instanceof CreateWayPointFragment){
			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onPostResume() {
		super.onPostResume();

		// Because this runs here rather than in onActivityResult, the activity and its fragments
		// have already resumed when location updates start.
		if(photoResultPending){
			photoResultPending = false;

			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sub_admin_container);

			if(fragment instanceof CreateWayPointFragment){
				((CreateWayPointFragment)fragment).startLocationUpdates();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Only a positive id is saved. On restore a missing key reads as 0 and the current value
		// is kept, so memberId 0 (the admin photo) survives recreation either way.
		if (memberId > 0)
			bundle.putLong("extra_member_id_for_photo", memberId);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);

		long memberIdBundle = bundle.getLong("extra_member_id_for_photo");
		if (memberIdBundle > 0)
			memberId = memberIdBundle;
	}

    /**
     * Kept so that onDestroy can dismiss it, and it is cleared there as well.
     */
    private CredentialsChangedDialog confirmDialog;

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

		if(cancelDialog != null) {
			cancelDialog.dismiss();
		}
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

				Fragment fragment = fragmentManager.findFragmentById(R.id.sub_admin_container);

				boolean closeView = true;

				// The waypoint form asks for confirmation only once a location has been picked,
				// while the block-range and settings editors always ask. Each dialog's
				// leave-anyway button gets its own listener type.
				if (fragment instanceof CreateWayPointFragment) {
					if(((CreateWayPointFragment)fragment).isLocationSelected()){
						closeView = false;
						cancelDialog = new WarningDialog(this, R.string.cancel_confirmation_waypoint_dialog_title, R.string.cancel_confirmation_waypoint_dialog_description);
						cancelDialog.setPositiveText(R.string.cancel);
						cancelDialog.setNegativeButton(R.string.leave_anyway, new SubAdminBackListener(this, Objects.requireNonNull(cancelDialog)));
						cancelDialog.show();
					}
				}else if(fragment instanceof EditBlockRangeFragment){
					closeView = false;
					cancelDialog = new WarningDialog(this, R.string.cancel_confirmation_block_range_dialog_title, R.string.cancel_confirmation_block_range_dialog_description);
					cancelDialog.setPositiveText(R.string.cancel);
					cancelDialog.setNegativeButton(R.string.leave_anyway, new SubAdminNavListener(this, Objects.requireNonNull(cancelDialog)));
					cancelDialog.show();
				}else if(fragment instanceof SettingsEditFragment){
					closeView = false;
					cancelDialog = new WarningDialog(this, R.string.cancel_confirmation_settings_dialog_title, R.string.cancel_confirmation_settings_dialog_description);
					cancelDialog.setPositiveText(R.string.cancel);
					cancelDialog.setNegativeButton(R.string.leave_anyway, new SubAdminToolbarListener(this, Objects.requireNonNull(cancelDialog)));
					cancelDialog.show();
				}

				// When no confirmation dialog was shown, the screen is left directly: a pushed
				// screen is popped if there is one, and otherwise the activity goes up to its
				// parent.
				if (closeView) {
					if (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStack();
					} else {
						NavUtils.navigateUpFromSameTask(this);
					}
				}

                break;
            default:
                // Returning false leaves any other menu item to the framework.
                return false;
        }
        return true;
    }


    @Override
    public final void refresh() {
    }

    @Override
    public final void onEditWaypoint(long waypointId) {
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        CreateWayPointFragment createWaypointFragment = new CreateWayPointFragment();
        Bundle bundle = new Bundle();
        // Same arguments as the edit path in onCreate, but this screen also passes its tag to
        // addToBackStack.
        bundle.putSerializable(CreateWayPointFragment.EXTRA_WAYPOINT_ID, waypointId);
        bundle.putBoolean(CreateWayPointFragment.EXTRA_DISPLAYED_FROM_SETUP, false);
        createWaypointFragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.sub_admin_container, createWaypointFragment, CreateWayPointFragment.FRAGMENT_TAG);
        fragmentTransaction.addToBackStack(CreateWayPointFragment.FRAGMENT_TAG);
        fragmentTransaction.commit();
        // The toolbar title changes to the waypoint form title, and the action bar title stays
        // blank because the toolbar shows the title in its own TextView.
        titleView.setText(R.string.title_activity_create_waypoint);
        actionBar.setTitle("");
    }

    @Override
    public final void onWaypointDeleted() {
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Leaves the detail screen after the deletion, popping it if it was pushed and otherwise
        // going up to the parent.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            NavUtils.navigateUpFromSameTask(this);
        }
    }

    @Override
    public final void onSaved(boolean resetPassword, boolean preferencesFailed) {
        AppUtils.getProfilePhotoDir(this).delete();
        // Either flag shows CredentialsChangedDialog: both give USERNAME_AND_PASSWORD, resetPassword
        // alone gives USERNAME, preferencesFailed alone gives PASSWORD. With neither flag set, the
        // screen is left at once.
        if (resetPassword || preferencesFailed) {
            final SubAdminBackClickListener listener = new SubAdminBackClickListener(this);

            if (resetPassword && preferencesFailed) {
                confirmDialog = new CredentialsChangedDialog(this, CredentialsChangeMode.USERNAME_AND_PASSWORD, listener);
            } else if (resetPassword) {
                confirmDialog = new CredentialsChangedDialog(this, CredentialsChangeMode.USERNAME, listener);
            } else {
                confirmDialog = new CredentialsChangedDialog(this, CredentialsChangeMode.PASSWORD, listener);
            }
            confirmDialog.setOnDismissListener(new SubAdminDismissListener(this));
            confirmDialog.show();
        } else {
			final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			} else {
				NavUtils.navigateUpFromSameTask(this);
			}
        }
    }

    @Override
    public final void onCancel() {
        // 0 marks the photo as the admin's: onPhotoReady looks for a member whose id equals
        // memberId and otherwise treats the photo as the admin's.
        memberId = 0;
        takePhoto();
    }

    @Override
    public final void onRemoved(long memberId) {
        // Remembers which member the picker was launched for, since the photo only arrives later
        // through onPhotoReady.
        this.memberId = memberId;
        takePhoto();
    }

    @Override
    public final void onPhotoReady() {
        final android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

        // Reassemble the member edit fragment info list...

        SettingsEditFragment fragment = (SettingsEditFragment) fragmentManager.findFragmentByTag(SettingsEditFragment.TAG);
        // These all stay null if the settings screen is not found, and the rebuilt screen then
        // receives null arguments for them.
        String adminName = null;
        String adminUsername = null;
        String adminEmail = null;
        String adminPassword = null;
        String adminPhotoUri = null;
        ArrayList<MemberEditInfo> memberList = null;
        // Editor input is read before popBackStack() because the settings screen is rebuilt below from these
        // values.
        if (fragment != null) {
            // Fetch the current editor input
            adminName = fragment.getNameText();
            adminUsername = fragment.getUsernameText();
            adminEmail = fragment.getEmailText();
            adminPassword = fragment.getPasswordText();
            adminPhotoUri = fragment.getPhotoUriString();
            memberList = fragment.getMemberList();
            fragmentManager.popBackStack();
        }

        boolean memberEditPhotoUpdated = false;

        // If the edit member info list exists, find the correct entry and update its photo uri then turn it
        // into a bundle arg...
        if (memberList != null) {
            // Every entry whose id matches memberId gets the photo. For example, with memberId 7,
            // resized_photo is renamed to edit_member_photo_7 and stored in that entry.
            for (MemberEditInfo member : memberList) {
                if (member.getMemberId() == memberId) {
                    memberEditPhotoUpdated = true;

                    scaledPhotoUri = AppUtils.renameFile(AppUtils.getProfilePhotoDir(this).getAbsolutePath(),
                            "resized_photo", "edit_member_photo_" + memberId);
                    member.setPhotoUri(scaledPhotoUri);
                }
            }
        }

        SettingsEditFragment settingsEditFragment = new SettingsEditFragment();
        Bundle editOptions = new Bundle();

        // When no member matched, the photo belongs to the admin: the file is renamed to
        // edit_admin_photo and passed as the new admin photo. When a member matched, the admin
        // photo read from the editor is kept.
        if(!memberEditPhotoUpdated){
            scaledPhotoUri = AppUtils.renameFile(AppUtils.getProfilePhotoDir(this).getAbsolutePath(),
                    "resized_photo", "edit_admin_photo");

            editOptions.putString("extra_photo_uri", scaledPhotoUri.toString());
        }else{
            editOptions.putString("extra_photo_uri", adminPhotoUri);
        }

        editOptions.putString("extra_name", adminName);
        editOptions.putString("extra_username", adminUsername);
        editOptions.putString("extra_email", adminEmail);
        editOptions.putString("extra_password", adminPassword);

        // The member list, including any updated photo, goes back as a parcelable list so that the
        // rebuilt screen shows the same entries.
        editOptions.putParcelableArrayList("extra_member_edit_info_list", memberList);
        settingsEditFragment.setArguments(editOptions);

        // Placed without passing its tag to addToBackStack, replacing the container's
        // content with the rebuilt screen.
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.sub_admin_container, settingsEditFragment, SettingsEditFragment.TAG);
        fragmentTransaction.commit();
    }

}
