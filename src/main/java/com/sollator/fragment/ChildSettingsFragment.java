package com.sollator.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.Attachment;
import com.sollator.model.Report;
import com.sollator.ui.ConfirmPasswordDialog;
import com.sollator.ui.ConfirmPasswordListener;
import com.sollator.ui.RemoteWipeDialog;
import com.sollator.ui.RemoteWipeListener;
import com.sollator.ui.WarningDialog;
import com.zain.tammini.R;

/**
 * Profile page of a child's phone: who uses it, and the two ways to end its monitoring. Remote
 * wipe asks for the parent's password in RemoteWipeDialog and is offered only where the plan
 * allows it; removal asks for the password in ConfirmPasswordDialog.
 */
public final class ChildSettingsFragment extends BaseFragment implements RemoteWipeListener, ConfirmPasswordListener {
    Context context;
    /**
     * Device id of the child's phone, from ChildAdminFragment.EXTRA_DEVICE_ID.
     */
    long childId;
    ProgressDialog loadingDialog;
    RemoteWipeDialog remoteWipeDialog;
    WipeDeviceTask deleteTask;
    /**
     * The password typed in RemoteWipeDialog, kept until the wipe is confirmed.
     */
    String password;
    WarningDialog wipeDialog;
    ConfirmPasswordDialog removeDialog;
    private RoundedImageView photoView;
    private TextView nameView;
    private TextView deviceView;

    @Override
    protected final String getTagName() {
        return "ChildSettingsFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ChildAdminFragment and TabSelectedHandler log this page themselves.
        disableScreenTracking(false);
        Bundle args = getArguments();
        if (args != null) {
            childId = args.getLong(ChildAdminFragment.EXTRA_DEVICE_ID);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_settings, container, false);
        photoView = (RoundedImageView) view.findViewById(R.id.child_settings_photo_riv);
        nameView = (TextView) view.findViewById(R.id.child_settings_name_tv);
        deviceView = (TextView) view.findViewById(R.id.child_settings_device_tv);
        Button wipeButton = (Button) view.findViewById(R.id.child_settings_wipe_b);
        wipeButton.setOnClickListener(new ProfileDialogClickListener(this));
        Button removeButton = (Button) view.findViewById(R.id.child_settings_remove_b);
        removeButton.setOnClickListener(new RemoveDeviceClickListener(this));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read on every resume, so names and photos changed in settings show up here.
        Report device = SollatorDao.getDevice(context, childId);
        Attachment member = SollatorDao.getMemberByDeviceId(childId, context);
        deviceView.setText(device != null ? device.getName() : "");
        // A removed phone has no member any more; the page keeps the device name only.
        if (member != null) {
            nameView.setText(member.getName());
        }
        if (member != null && member.getPhoto() != null) {
            photoView.setImageDrawable(AppUtils.bytesToDrawable(context, member.getPhoto()));
            photoView.clearColorFilter();
            photoView.setOval(true);
        } else {
            photoView.setImageResource(R.drawable.ic_default_member);
            photoView.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
            photoView.mutateBackground(true);
            photoView.setOval(true);
            photoView.setBackgroundColor(ResourcesCompat.getColor(getResources(), android.R.color.white, null));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dialogs still showing would outlive the page's window.
        if (remoteWipeDialog != null) {
            remoteWipeDialog.dismiss();
        }
        if (wipeDialog != null) {
            wipeDialog.dismiss();
        }
        if (removeDialog != null) {
            removeDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The password is kept and a last warning is shown; its wipe button starts WipeDeviceTask.
     */
    @Override
    public final void onWipeConfirmed(String password) {
        this.password = password;
        wipeDialog = new WarningDialog(this, R.string.child_settings_wipe_dialog_title, R.string.child_settings_wipe_dialog_description);
        wipeDialog.setPositiveButton(R.string.wipe, new WipeChildClickListener(this, wipeDialog));
        wipeDialog.setNegativeText(R.string.cancel);
        wipeDialog.show();
    }

    /**
     * Removal: the phone leaves the account without being wiped.
     */
    @Override
    public final void onPasswordConfirmed(String password) {
        deleteTask = new WipeDeviceTask(this, false, password);
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
