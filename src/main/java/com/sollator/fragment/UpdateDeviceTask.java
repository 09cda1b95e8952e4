/*
 * Applies admin and member edits against the server on a background thread, stores the returned
 * records in the local database, and announces the outcome with a local
 * intent_update_device_finished broadcast. performUpdate returns null on success or a user-facing
 * message from a ServiceException. onPostExecute turns that result into an error extra or into
 * flags naming which kinds of field changed. A null constructor argument means that field is left
 * unchanged.
 */
package com.sollator.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.sollator.account.DeviceSetup;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.model.Attachment;
import com.sollator.model.Event;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class UpdateDeviceTask extends AsyncTask {
    private Context context;
    private String email = null;
    private String name = null;
    private String username = null;
    private String password = null;
    private String currentPassword = null;
    private Uri photoUri = null;
    private ArrayList<SettingsEditFragment.MemberEditInfo> members = null;

    protected final Object doInBackground(Object[] params) {
        return this.performUpdate();
    }

    protected final void onPostExecute(Object result) {
        String error = (String) result;
        Intent intent = new Intent("intent_update_device_finished");
        if (error != null) {
            intent.putExtra("extra_update_device_error", error);
        } else {
            // Flags are added only on success and only as true, so receivers read a missing flag
            // as false.
            if (this.password != null) {
                intent.putExtra("extra_update_device_password_changed", true);
            }

            // A new username raises the email flag too, matching how the account email preference
            // is later set from the returned username.
            if (this.email != null || this.username != null) {
                intent.putExtra("extra_update_device_email_changed", true);
            }
        }

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    UpdateDeviceTask(Context context, String name, String username, String email, String password, String currentPassword, Uri photoUri, ArrayList<SettingsEditFragment.MemberEditInfo> members) {
        this.context = context;
        this.email = email;
        this.name = name;
        this.username = username;
        this.password = password;
        this.currentPassword = currentPassword;
        this.photoUri = photoUri;
        this.members = members;
    }

    private String performUpdate() {
        try {
            long deviceId = DeviceSetup.getDeviceId(this.context);
            Event admin = SollatorDao.getAdminByDeviceId(this.context, deviceId);
            byte[] photo = null;
            if (this.photoUri != null) {
                try (InputStream stream = this.context.getContentResolver().openInputStream(this.photoUri)) {
                    // The picked image is decoded from its content URI and re-encoded as PNG; an
                    // unreadable stream drops the photo without failing the update.
                    photo = AppUtils.drawableToPng(Drawable.createFromStream(stream, this.photoUri.toString()));
                } catch (IOException fnf) {
                    photo = null;
                }
            }
            // A current password alone never triggers an admin update; it is only sent along with
            // another change.
            if (photo != null || this.name != null || this.username != null || this.email != null || this.password != null) {
                ArrayList<Event> admins;
                // The admin id comes from the local admin record for this device; every changed
                // field goes in one call, with the current password passed alongside.
                Event updatedAdmin = RestClient.updateAdmin(this.context, admin.getId(), this.name, this.username, this.email, this.password, this.currentPassword, photo);
                admins = new ArrayList<>();
                admins.add(updatedAdmin);
                // The server's copy replaces the local one, and the account email preference takes
                // the returned username, not the email.
                SollatorDao.saveAdmins(this.context, admins);
                PreferenceStore.setAccountEmail(this.context, updatedAdmin.getUsername());
                PreferenceStore.setAccountName(this.context, updatedAdmin.getName());
            }
            ArrayList<Attachment> updatedMemberList = new ArrayList<>();
            for (SettingsEditFragment.MemberEditInfo memberInfo : this.members) {
                byte[] memberPhoto = null;
                // An empty URI string counts as no new photo.
                if (memberInfo.getPhotoUri() != null && memberInfo.getPhotoUri().toString().isEmpty() == false) {
                    try (InputStream stream = this.context.getContentResolver().openInputStream(memberInfo.getPhotoUri())) {
                        memberPhoto = AppUtils.drawableToPng(Drawable.createFromStream(stream, memberInfo.getPhotoUri().toString()));
                    } catch (IOException fnf) {
                        memberPhoto = null;
                    }
                }
                String newName = null;
                // A name is sent only when it is non-empty and differs from the original. For
                // example, original Sam edited to Sam or to an empty string sends no name, so with
                // no new photo that member is skipped.
                if (memberInfo.getEditedName() != null && memberInfo.getEditedName().isEmpty() == false && memberInfo.getEditedName().equals(memberInfo.getOriginalName()) == false) {
                    newName = memberInfo.getEditedName();
                }
                if (newName != null || memberPhoto != null) {
                    updatedMemberList.add(RestClient.updateMember(this.context, memberInfo.getMemberId(), newName, memberPhoto));
                }
            }
            // Runs even when no member changed, in which case it receives an empty list.
            SollatorDao.saveMembers(this.context, updatedMemberList);
            return null;
        } catch (ServiceException se) {
            // Any ServiceException ends the run with its display message. Admin changes already
            // saved stay saved, but member results gathered in the loop are not stored, because
            // saveMembers runs only after the loop.
            return se.getDisplayMessage(this.context);
        }

    }
}
