/*
 * Shows the settings screen: the admin's profile from the local database, the number of linked
 * devices, one item per child member, and the app version. onResume fills the views and registers
 * a local receiver for device and admin sync broadcasts, which call back into refreshChildList and
 * refreshAdminInfo; onPause unregisters it. The unlink button opens a confirmation dialog whose
 * yes button starts a ProviderCheckTask with this fragment as listener, so onTaskStarted shows a
 * blocking progress dialog and onResult either closes the host or shows the error. The edit menu
 * item opens SubAdminActivity.
 */
package com.sollator.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.activity.BaseActivity;
import com.sollator.activity.SubAdminActivity;
import com.sollator.adapter.ChildProfile;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.EventTracker;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.ProviderCheckListener;
import com.sollator.geocode.ProviderCheckTask;
import com.sollator.model.Attachment;
import com.sollator.model.Event;
import com.sollator.model.Report;
import com.sollator.ui.WarningDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsFragment extends BaseFragment implements ProviderCheckListener {
    public static String fragmentTag = "SettingsFragmentTag";

    /**
     * Package-private so UnlinkConfirmListener can store the running unlink task here; because the
     * instance is retained, the reference outlives view recreation.
     */
    ProviderCheckTask unlinkTask;
    /**
     * Set in onAttach and used for DAO queries, dialogs, toasts and broadcasts; it is null before
     * attachment.
     */
    Context context;
    /**
     * Set by UnlinkClickListener when the confirmation is shown, and released in onDestroy.
     */
    WarningDialog confirmDialog;

    /**
     * One receiver object per fragment, so the instance registered in onResume is the same one
     * unregistered in onPause.
     */
    private BroadcastReceiver syncReceiver = new SettingsFragmentReceiver(this);
    /**
     * Host activity, needed for closeWithResult after a successful unlink.
     */
    private BaseActivity activity;
    /**
     * Created by onTaskStarted and dismissed by onResult, onDestroyView or onDestroy.
     */
    private ProgressDialog progressDialog;
    private LinearLayout childListLayout;
    private TextView linkedCountView;
    private RoundedImageView photoView;
    private TextView nameView;
    private TextView emailView;
    private LinearLayout emailLayout;
    private TextView usernameView;
    private LinearLayout phoneLayout;
    private TextView phoneView;
    private TextView orderView;

    @Override
    protected final String getTagName() {
        return "SettingsFragment";
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its fields and any running unlink task, across configuration
        // changes; only the views are rebuilt through onCreateView.
        this.setRetainInstance(true);
        // Without this, onCreateOptionsMenu is not called and the edit item never appears.
        this.setHasOptionsMenu(true);
    }

    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a BaseActivity because onResult calls closeWithResult; any other
        // context fails here with ClassCastException.
        this.activity = (BaseActivity) context;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.nameView = (TextView) view.findViewById(R.id.settings_admin_name_tv);
        this.emailView = (TextView) view.findViewById(R.id.settings_admin_email_tv);
        this.usernameView = (TextView) view.findViewById(R.id.settings_admin_username_tv);
        this.phoneView = (TextView) view.findViewById(R.id.settings_admin_phone_number_tv);
        this.orderView = (TextView) view.findViewById(R.id.settings_admin_order_tv);
        this.photoView = (RoundedImageView) view.findViewById(R.id.settings_admin_photo_riv);
        view.findViewById(R.id.settings_admin_username_ll);
        this.emailLayout = (LinearLayout) view.findViewById(R.id.settings_admin_email_ll);
        this.phoneLayout = (LinearLayout) view.findViewById(R.id.settings_admin_phone_number_ll);
        this.linkedCountView = (TextView) view.findViewById(R.id.settings_device_linked_count_tv);
        Button unlinkButton;
        (unlinkButton = (Button) view.findViewById(R.id.settings_unlink_b)).setOnClickListener(new UnlinkClickListener(this));
        this.childListLayout = (LinearLayout) view.findViewById(R.id.settings_child_list_ll);
        TextView versionView = (TextView) view.findViewById(R.id.settings_version_tv);

        String versionName;
        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            // Reads this package's own versionName, which String.format substitutes into the
            // app_version format string.
            versionView.setText(String.format(this.getResources().getString(R.string.app_version), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // With no version name available, the row is removed from the layout instead of
            // showing an unfilled format.
            versionView.setVisibility(View.GONE);
            e.printStackTrace();
        }
        ((LinearLayout) view.findViewById(R.id.settings_in_app_purchase_ll)).setVisibility(View.GONE);
        return view;
    }

    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so sync broadcasts are not handled while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.syncReceiver);
    }

    public final void onResume() {
        super.onResume();
        // Counts only devices that have members; for example, three such devices select the plural
        // form of device_linked with 3 substituted.
        List devices = SollatorDao.getDevicesWithMembers(this.context);
        this.linkedCountView.setText(this.getResources().getQuantityString(R.plurals.device_linked, devices.size(), devices.size()));
        // Refreshing here covers any sync broadcast that arrived while paused, because the
        // receiver was unregistered during that time.
        this.refreshAdminInfo();
        this.refreshChildList();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("device_synchronized");
        filter.addAction("admin_synchronized");
        broadcastManager.registerReceiver(this.syncReceiver, filter);
    }

    public final void onDestroyView() {
        // The progress dialog belongs to the window going away. The host opens on the family
        // after a recreation, so this screen is not shown again; the unlink's result still
        // reaches it.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroyView();
    }

    public final void onDestroy() {
        // Both dialogs are released when the fragment itself ends; confirmDialog survives view
        // recreation and is cleared only here.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }

        super.onDestroy();
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_settings, menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the edit item is handled. Its case falls through to default with handled set to
        // true, and every other item returns false.
        switch (item.getItemId()) {
            case R.id.menu_settings_edit:
                handled = true;
                EventTracker.trackUserAction("Edit settings");
                Intent intent = new Intent(this.context, SubAdminActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("fragment_id", 6);
                intent.putExtras(extras);
                this.startActivity(intent);
            default:
                return handled;
        }
    }

    @Override
    public final void onTaskStarted() {
        // Modal and indeterminate, so neither back nor a touch outside closes it; the user waits
        // until onResult dismisses it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(this.getResources().getString(R.string.login_out));
        this.progressDialog.show();
    }

    /**
     * Receives null on success, which closes the host activity with a result; a non-null string is
     * shown as a long toast and the screen stays open.
     */
    public final void onResult(String error) {
        // The dialog may already be gone, for example after onDestroyView released it during a
        // recreation.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        if (error == null) {
            this.activity.closeWithResult();
        } else {
            Toast.makeText(this.context, error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads the admin linked to this device and writes it into the views; without a device record
     * or admin record, every view keeps its previous content.
     */
    final void refreshAdminInfo() {
        Drawable toDrawable;
        // The local device record is found by Android id, and the admin is then looked up by that
        // record's id.
        String identifier = AppUtils.getAndroidId(this.context);
        Long id = SollatorDao.getDeviceIdByIdentifier(this.context, identifier);
        if (id != null) {
            Event admin = SollatorDao.getAdminByDeviceId(this.context, id);
            if (admin != null) {
                // Email and phone rows are hidden when empty and shown again when filled, while
                // name, username and photo keep their previous content when missing.
                if (admin.getEmail() == null || admin.getEmail().isEmpty()) {
                    this.emailLayout.setVisibility(View.GONE);
                } else {
                    this.emailLayout.setVisibility(View.VISIBLE);
                    this.emailView.setText(admin.getEmail());
                }
                if (admin.getName() != null && admin.getName().isEmpty() == false) {
                    this.nameView.setText(admin.getName());
                }
                if (admin.getPhoto() != null) {
                    toDrawable = AppUtils.bytesToDrawable(this.context, admin.getPhoto());
                    this.photoView.setImageDrawable(toDrawable);
                }
                if (admin.getUsername() != null && admin.getUsername().isEmpty() == false) {
                    this.usernameView.setText(admin.getUsername());
                }
                if (admin.getPhoneNumber() == null || admin.getPhoneNumber().isEmpty()) {
                    this.phoneLayout.setVisibility(View.GONE);
                } else {
                    this.phoneLayout.setVisibility(View.VISIBLE);
                    this.phoneView.setText(admin.getPhoneNumber());
                }
                // The stored order-limit signature is parsed as JSON keyed by language code.
                String orderLimitsPrefs = PreferenceStore.getOrderLimits(this.context).getSignature();
                String orderDescription = "";
                if (orderLimitsPrefs != null) {
                    try {
                        JSONObject orderJson = new JSONObject(orderLimitsPrefs);
                        // falls back to the English text when the device language has no entry
                        orderDescription = orderJson.has(Locale.getDefault().getLanguage()) ? orderJson.getString(Locale.getDefault().getLanguage()) : orderJson.getString("en");
                    } catch (JSONException ignored) {
                    }
                }
                // orderDescription stays empty when the signature is null, is not valid JSON, or
                // has neither the device language nor en. For example, language de with only an fr
                // key clears the view.
                this.orderView.setText(orderDescription);
            }
        }
    }

    /**
     * Rebuilds the horizontal child row from scratch, with one item per device that has a member.
     * Names shared ignoring case are told apart by appending the device name in parentheses.
     */
    final void refreshChildList() {
        // Clearing first keeps repeated calls from sync broadcasts from stacking duplicate items.
        this.childListLayout.removeAllViews();
        ArrayList<ChildProfile> childList = new ArrayList<>();
        for (Report device : SollatorDao.getDevicesWithMembers(this.context)) {
            // getId() serves as the device id both for the member lookup and for the
            // stored ChildProfile.
            Attachment member = SollatorDao.getMemberByDeviceId(device.getId(), this.context);
            boolean replaceNeeded = false;
            // childList holds only entries added earlier in this pass. Example: device Phone with
            // Sam, then Tablet with sam; the second matches, the first stored profile becomes Sam
            // (Phone), and the new item reads sam (Tablet).
            for (ChildProfile child : childList) {
                if (child.getName().equalsIgnoreCase(member.getName())) {
                    // The earlier entry's stored id is a device id, so it serves for both the
                    // device lookup and the member lookup.
                    Report otherDevice = SollatorDao.getDevice(this.context, child.getId());
                    Attachment otherMember = SollatorDao.getMemberByDeviceId(child.getId(), this.context);
                    child.setName(otherMember.getName() + " (" + otherDevice.getName() + ")");
                    String combinedName = member.getName() + " (" + device.getName() + ")";
                    View itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.child_horizontal_item, null);
                    RoundedImageView itemImage = (RoundedImageView) itemView.findViewById(R.id.child_horizontal_item_image);
                    TextView itemText = (TextView) itemView.findViewById(R.id.child_horizontal_item_textview);
                    // A member photo is drawn as is, with any tint cleared; without a photo, the
                    // default icon is tinted with the primary colour on a white oval background.
                    if (member.getPhoto() != null) {
                        itemImage.setImageDrawable(AppUtils.bytesToDrawable(this.context, member.getPhoto()));
                        itemImage.clearColorFilter();
                        itemImage.setOval(true);
                    } else {
                        itemImage.setImageResource(R.drawable.ic_default_member);
                        itemImage.setColorFilter(ResourcesCompat.getColor(this.getResources(), R.color.colorPrimary, null));
                        itemImage.mutateBackground(true);
                        itemImage.setOval(true);
                        itemImage.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), android.R.color.white, null));
                    }
                    itemText.setText(combinedName);
                    this.childListLayout.addView(itemView);
                    // The new entry is stored under the combined label, so later matches compare
                    // against that label.
                    childList.add(new ChildProfile(combinedName, R.drawable.ic_default_member, device.getId()));
                    replaceNeeded = true;
                    // At most one earlier entry is renamed for each device.
                    break;
                }
            }
            // A name with no earlier match is shown and stored as the plain member name.
            if (!replaceNeeded) {
                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.child_horizontal_item, null);
                RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.child_horizontal_item_image);
                TextView imageText = (TextView) view.findViewById(R.id.child_horizontal_item_textview);
                // Same photo or default-icon styling as in the duplicate branch above.
                if (member.getPhoto() != null) {
                    imageView.setImageDrawable(AppUtils.bytesToDrawable(this.context, member.getPhoto()));
                    imageView.clearColorFilter();
                    imageView.setOval(true);
                } else {
                    imageView.setImageResource(R.drawable.ic_default_member);
                    imageView.setColorFilter(ResourcesCompat.getColor(this.getResources(), R.color.colorPrimary, null));
                    imageView.mutateBackground(true);
                    imageView.setOval(true);
                    imageView.setBackgroundColor(ResourcesCompat.getColor(this.context.getResources(), android.R.color.white, null));
                }
                imageText.setText(member.getName());
                this.childListLayout.addView(view);
                childList.add(new ChildProfile(member.getName(), R.drawable.ic_default_member, device.getId()));
            }
        }
    }
}
