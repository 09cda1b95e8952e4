/*
 * Edits the admin's name, username, password and photo, plus the names and photos of family
 * members with devices. Arguments seed the field values and a member edit list. onResume fills
 * empty fields from the local database and rebuilds member rows, and onPause copies row names back
 * into memberList. The Done item validates, turns unchanged values into null, then closes through
 * the host's SettingsEditCallback, saves directly, or asks for the current password through
 * ConfirmPasswordDialog, whose onPasswordConfirmed saves. Saving runs an UpdateDeviceTask behind a
 * non-cancelable progress dialog. The retained instance keeps the task across recreation.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.model.Attachment;
import com.sollator.model.Event;
import com.sollator.ui.ConfirmPasswordDialog;
import com.sollator.ui.ConfirmPasswordListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SettingsEditFragment extends BaseFragment implements ConfirmPasswordListener {

    public static String TAG = "SettingsEditFragmentTag";
    @Override
    protected String getTagName() {
        return "SettingsEditFragment";
    }

    EditText nameEditText;
    EditText emailEditText;
    EditText usernameEditText;
    EditText passwordEditText;
    private RoundedImageView photoView;
    /**
     * Newly chosen admin photo; null when none was chosen. A non-null value always counts as a
     * change on Done.
     */
    private Uri photoUri;
    private Context context;
    private ProgressDialog progressDialog;

    SettingsEditCallback editCallback;
    private TextView familyTextView;
    private LinearLayout childListLayout;
    /**
     * One entry per member row, in row order. saveChildNames and populateChildList depend on index
     * i matching row i.
     */
    ArrayList<MemberEditInfo> memberList = new ArrayList<>();

    // properties passed in admin
    private String extraName;
    private String extraEmail;
    private String extraUsername;
    private String extraPassword;
    /**
     * Filled from the database admin in populateFields. Done and onPasswordConfirmed compare the
     * fields to these, ignoring case, to decide what changed.
     */
    private String originalEmail;
    private String originalName;
    private String originalUsername;
    /**
     * At most one save runs at a time; saveSettings ignores requests while this task is
     * unfinished.
     */
    private UpdateDeviceTask saveTask;
    private ConfirmPasswordDialog confirmDialog;

    /**
     * Registered only between onResume and onPause, for update-finished and sync broadcasts.
     */
    private BroadcastReceiver syncReceiver = new SettingsEditReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getArguments();
        if (params != null) {
            // deserialize URI
            String photoUriString = params.getString("extra_photo_uri");
            if (photoUriString != null) {
                photoUri = Uri.parse(photoUriString);
            }
            extraName = params.getString("extra_name");
            extraEmail = params.getString("extra_email");
            extraUsername = params.getString("extra_username");
            extraPassword = params.getString("extra_password");
            // Replaces the initializer's list, and is null when the key is absent.
            memberList = params.getParcelableArrayList("extra_member_edit_info_list");
        }

        if (memberList == null) {
            memberList = new ArrayList<>(); // attemp to handle NPEs
        }

        // Retaining keeps saveTask, memberList and the original values when the host is recreated.
        // The options menu supplies Done.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;

        // Only an Activity host is cast; any other context leaves editCallback unset.
        if (activity instanceof Activity) {
            Activity owner = (Activity) activity;

            try {
                editCallback = (SettingsEditCallback) owner;
            } catch (ClassCastException e) {
                throw new ClassCastException(owner.toString() + " must implement SettingsEditCallback");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_edit, container, false);

        Typeface bookTypeface = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-BookOblique"));

        nameEditText = (EditText)view.findViewById(R.id.settings_edit_admin_name_et);
        nameEditText.setOnFocusChangeListener(new FirstFieldFocusListener(this));

        emailEditText = (EditText)view.findViewById(R.id.settings_edit_admin_email_et);
        emailEditText.setOnFocusChangeListener(new SecondFieldFocusListener(this));

        usernameEditText = view.findViewById(R.id.settings_edit_admin_username_et);
        usernameEditText.setOnFocusChangeListener(new ThirdFieldFocusListener(this));
        LinearLayout mailView = view.findViewById(R.id.settings_edit_admin_email_ll);
        // The email row is hidden, yet emailEditText is still filled and still compared on Done.
        mailView.setVisibility(View.GONE);
        passwordEditText = view.findViewById(R.id.settings_edit_admin_password_et);
        passwordEditText.setOnFocusChangeListener(new FourthFieldFocusListener(this));

        photoView = view.findViewById(R.id.settings_edit_admin_photo_riv);
        // Shows a photo chosen earlier. If the stream cannot be opened, the add-photo icon is
        // shown instead. With no chosen photo, populateFields may show the stored one.
        if (photoUri != null) {
            Drawable d;
            try (InputStream stream = context.getContentResolver().openInputStream(photoUri)) {
                d = Drawable.createFromStream(stream, photoUri.toString());
            } catch (IOException e) {
                d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_photo, null);
            }
            photoView.setImageDrawable(d);
        }
        photoView.setOnClickListener(new EditorActionClickListener(this));

        nameEditText.setTypeface(bookTypeface);
        emailEditText.setTypeface(bookTypeface);
        usernameEditText.setTypeface(bookTypeface);
        passwordEditText.setTypeface(bookTypeface);

        familyTextView = view.findViewById(R.id.settings_edit_family_tv);
        childListLayout = view.findViewById(R.id.settings_edit_child_list_ll);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fields are filled only when empty, so typed text survives a pause. Rows are rebuilt, and
        // their names are restored from the memberList edits that onPause saved.
        populateFields();
        populateChildList();

        // Matches the dialog to the task: a leftover dialog is dismissed once no save is running,
        // and a running save with no dialog gets a new indeterminate, non-cancelable one.
        if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (progressDialog != null) {
                dismissProgress();
            }
        } else if (progressDialog == null) {
            // The view was rebuilt while the save runs, and the dialog went with the old window.
            progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.please_wait), true, false);
        }

        // register sync receiver
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_update_device_finished");
        filter.addAction("device_synchronized");
        filter.addAction("admin_synchronized");
        broadcast.registerReceiver(syncReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregister sync receiver
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);

        // Copies row names into memberList before the rows are rebuilt on the next resume.
        saveChildNames();
    }

    @Override
    public void onDestroyView() {
        // The progress dialog belongs to the window going away; onResume shows it again while the
        // save still runs.
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is retained, this runs only on final teardown. Dialogs are closed,
        // and any save is cancelled with interruption allowed.
        dismissProgress();

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // cancel running saves
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_settings_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings_edit_done:
                // Checks run in order: name, then username, then password length. An empty
                // password passes and means the password stays as it is; "abc" fails with the
                // length toast.
                boolean valid = true;
                String name = nameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String username = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // normal field validation
                if (name.isEmpty()) {
                    nameEditText.requestFocus();
                    Toast.makeText(context, R.string.error_name_required,
                            Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                else if (username.isEmpty()) {
                    usernameEditText.requestFocus();
                    Toast.makeText(context, R.string.error_username_required,
                            Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                else if (!password.isEmpty() && password.length() < 8) {
                    passwordEditText.requestFocus();
                    Toast.makeText(context, R.string.error_password_length,
                            Toast.LENGTH_SHORT).show();
                    valid = false;
                }

                // set null for unchanged values
                if (valid) {
                    //
                    // Only prompt the user for their password if they are changing
                    // their email, username or password.
                    //
                    email = emailEditText.getText().toString();
                    // A null original email is treated as empty, so an empty field compares equal
                    // and becomes null.
                    if (originalEmail == null) {
                        originalEmail = "";
                    }
                    // Comparison ignores case, so changing "Bob" to "bob" counts as unchanged.
                    if (originalEmail.equalsIgnoreCase(email)) {
                        email = null;
                    }

                    username = usernameEditText.getText().toString();
                    if (originalUsername.equalsIgnoreCase(username)) {
                        username = null;
                    }

                    password = passwordEditText.getText().toString();
                    // The password prompt is skipped only when username, email and password are
                    // all unchanged. Name, photo and member edits need no password.
                    if (username == null && email == null && password.isEmpty()) {
                        // User pressed 'Done' but did not modify anything
                        //  that requires prompting for a password
                        name = nameEditText.getText().toString();
                        if (originalName.equalsIgnoreCase(name)) {
                            name = null;
                        }

                        // Row names must reach memberList before hasUnsavedChanges reads it.
                        saveChildNames();

                        //
                        // If all items are unchanged then simply close this form
                        //
                        if (name == null && photoUri == null && !hasUnsavedChanges()) {
                            editCallback.onSaved(false, false);
                        } else {
                            saveSettings(name, null, null, null, null, photoUri, memberList);
                        }
                    } else {
                        // User pressed 'Done' and has modified their email, username or password.
                        //
                        // Prompt for their password
                        confirmDialog = new ConfirmPasswordDialog(this);
                        confirmDialog.show();
                    }
                }
                // Returns true, consuming the item, even when validation failed.
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onPasswordConfirmed(String currentPassword) {
        // Recomputes every value from the fields with the same rule: unchanged values become null,
        // and an empty password becomes null.
        String name = nameEditText.getText().toString();
        if (originalName.equalsIgnoreCase(name)) {
            name = null;
        }

        String email = emailEditText.getText().toString();
        if (originalEmail == null) {
            originalEmail = "";
        }

        if (originalEmail.equalsIgnoreCase(email)) {
            email = null;
        }
        String username = usernameEditText.getText().toString();
        if (originalUsername.equalsIgnoreCase(username)) {
            username = null;
        }
        String password = passwordEditText.getText().toString();
        if (password.isEmpty()) {
            password = null;
        }

        saveChildNames();

        // save the changes
        if (name != null || username != null || email != null || password != null || photoUri != null || hasUnsavedChanges()) {
            saveSettings(name, username, email, password, currentPassword, photoUri, memberList);
        }
    }

    void populateFields() {
        // get device indentifier
        String identifier = AppUtils.getAndroidId(context);

        // attempt to load local settings
        Long deviceId = SollatorDao.getDeviceIdByIdentifier(context, identifier);
        if (deviceId != null) {
            Event admin = SollatorDao.getAdminByDeviceId(context, deviceId);

            if (admin != null) {
                Editable nameText = nameEditText.getText();
                // Only empty fields are filled, so text typed before a pause is kept. An extra
                // value wins over the database one.
                if (nameText.toString().isEmpty()) {
                    if (extraName == null) {
                        nameEditText.setText(admin.getName());
                    } else {
                        nameEditText.setText(extraName);
                    }
                }

                Editable emailText = emailEditText.getText();
                if (emailText.toString().isEmpty()) {
                    if (extraEmail == null) {
                        emailEditText.setText(admin.getEmail());
                    } else {
                        emailEditText.setText(extraEmail);
                    }
                }

                Editable usernameText = usernameEditText.getText();
                if (usernameText.toString().isEmpty()) {
                    if (extraUsername == null) {
                        usernameEditText.setText(admin.getUsername());
                    } else {
                        usernameEditText.setText(extraUsername);
                    }
                }

                // The password field is prefilled only from the arguments, never from the
                // database.
                if (extraPassword != null && !extraPassword.isEmpty()) {
                    passwordEditText.setText(extraPassword);
                }

                //
                // Save the original values so that we can determine if the user has changed them.
                //
                originalEmail = admin.getEmail();
                originalName = admin.getName();
                originalUsername = admin.getUsername();

                // The stored photo is shown only when no new photo was chosen.
                if (photoUri == null) {
                    if (admin.getPhoto() != null) {
                        Drawable avatar = AppUtils.bytesToDrawable(context, admin.getPhoto());
                        photoView.setImageDrawable(avatar);
                    }
                }
            }
        }
    }

    void populateChildList() {
        // Rows are removed and re-inflated on every call.
        childListLayout.removeAllViews();
        List<Attachment> members = SollatorDao.getMembersWithDevices(context);

        int size = members.size();

        if (size > 0) {
            // An empty memberList means there are no saved edits, so every member gets a new
            // entry. Otherwise edits are matched by member id.
            boolean populating = memberList.size() == 0;
            for (final Attachment member: members) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.child_horizontal_item_edit, null);
                RoundedImageView childAvatar = row.findViewById(R.id.child_horizontal_item_edit_image);
                EditText childName = row.findViewById(R.id.child_horizontal_item_edit_et);

                boolean applied = false;
                boolean updatedName = false;
                boolean listed = false;
                for (MemberEditInfo edit : memberList) {
                    if (!populating && edit.getMemberId() == member.getId()) {
                        listed = true;
                        // The edited photo applies only when its URI is non-empty and opens. A
                        // read failure leaves applied false, so the stored photo or the default
                        // icon is shown.
                        if (edit.getPhotoUri() != null && !edit.getPhotoUri().toString().isEmpty()) {
                            Drawable d = null;
                            try (InputStream stream = context.getContentResolver().openInputStream(edit.getPhotoUri())) {
                                d = Drawable.createFromStream(stream, edit.getPhotoUri().toString());
                            } catch (IOException e) {
                                // ignore this error
                            }
                            if (d != null) {
                                childAvatar.setImageDrawable(d);
                                childAvatar.clearColorFilter();
                                childAvatar.setOval(true);
                                applied = true;
                            }
                        }

                        if (edit.getEditedName() != null && !edit.getEditedName().isEmpty()) {
                            childName.setText(edit.getEditedName());
                            updatedName = true;
                        }
                    }
                }

                childAvatar.setOnClickListener(new MemberClickListener(this, member));

                // Fallback avatar: the stored photo bytes if present, otherwise the default icon
                // tinted with the primary color on a white background.
                if (!applied) {
                    if (member.getPhoto() != null) {
                        Drawable placeHolder = AppUtils.bytesToDrawable(context, member.getPhoto());
                        childAvatar.setImageDrawable(placeHolder);
                        childAvatar.clearColorFilter();
                        childAvatar.setOval(true);
                    } else {
                        childAvatar.setImageResource(R.drawable.ic_default_member);
                        childAvatar.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null)); // solid icon for default avatar
                        childAvatar.mutateBackground(true);
                        childAvatar.setOval(true);
                        childAvatar.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), android.R.color.white, null));
                    }
                }

                // show the member's name
                if (!updatedName && childName.getText().toString().isEmpty()) {
                    childName.setText(member.getName());
                }

                // A member first seen now, as one that a sync added, gets its entry at its row's index.
                if (!listed) {
                    MemberEditInfo memberEdit = new MemberEditInfo(member.getName(), "", Uri.parse(""), member.getId());
                    // Before addView, the child count equals this row's coming index. Example: the
                    // third row sees a count of 2 and inserts at index 2, keeping rows and entries
                    // aligned.
                    memberList.add(childListLayout.getChildCount(), memberEdit);
                }

                childListLayout.addView(row);
            }

            // The family label shows only when at least one member exists.
            familyTextView.setVisibility(View.VISIBLE);
        } else {
            familyTextView.setVisibility(View.GONE);
        }
    }

    private void saveSettings(final String name, final String username, final String email, final String password, String currentPassword, final Uri photoUri, ArrayList<MemberEditInfo> membershipList) {
        // A call while a save is still running is ignored; the existing dialog stays.
        if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
            // show a non-cancelable progress dialog while saving
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();

            // Unchanged values arrive as null; the photo and member list are passed as they are.
            saveTask = new UpdateDeviceTask(getContext(), name, username, email, password, currentPassword, photoUri, membershipList);
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Safe to call repeatedly. Clearing the field lets onResume tell that no dialog is showing.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public String getNameText() {
        return nameEditText.getText().toString();
    }

    public String getUsernameText() {
        return usernameEditText.getText().toString();
    }

    public String getEmailText() {
        return emailEditText.getText().toString();
    }

    public String getPasswordText() {
        return passwordEditText.getText().toString();
    }

    /**
     * Null when no new photo was chosen.
     */
    public String getPhotoUriString() {
        return photoUri != null ? photoUri.toString() : null;
    }

    /**
     * Row i writes into memberList entry i. A name equal to the member's original name clears
     * the edited name.
     */
    private void saveChildNames() {
        //
        // copy the edited children names into the member list
        //
        int index = 0;
        // Example: member "Sam" typed as "Sammy" stores "Sammy". The comparison is case-sensitive,
        // so "sam" also counts as an edit.
        while (index < childListLayout.getChildCount()) {
            View row = childListLayout.getChildAt(index);
            EditText childName = row.findViewById(R.id.child_horizontal_item_edit_et);
            String nameText = childName.getText().toString();
            if (!nameText.equals(memberList.get(index).getOriginalName())) {
                memberList.get(index).setEditedName(nameText);
            } else {
                memberList.get(index).setEditedName("");
            }
            index++;
        }
    }

    /**
     * Entries created with an empty edited name and Uri.parse("") count as unchanged. The first
     * entry with a differing edited name or a non-empty photo URI returns true.
     */
    private boolean hasUnsavedChanges() {
        for (MemberEditInfo member : memberList) {
            if (member.getEditedName() != null && !member.getEditedName().isEmpty()) {
                if ( !member.getEditedName().equals( member.getOriginalName() )) {
                    return true;
                }
            }

            if (member.getPhotoUri() != null && !member.getPhotoUri().toString().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the fragment's own list, so changes made by the caller affect what is saved.
     */
    public ArrayList<MemberEditInfo> getMemberList() {
        return memberList;
    }

    /**
     * Carries one member's pending edits. An empty edited name and an empty URI mean no edit.
     */
    public static class MemberEditInfo implements Parcelable {
        public static final Creator CREATOR = new MemberEditInfoCreator();

        private long memberId;
        private String originalName;
        private String editedName;
        private Uri photoUri;

        /**
         * Parameter order (original name, edited name, URI, id) differs from the field order.
         */
        MemberEditInfo(String originalName, String editedName, Uri photoUri, long memberId) {
            this.originalName = originalName;
            this.editedName = editedName;
            this.photoUri = photoUri;
            this.memberId = memberId;
        }

        public final long getMemberId() {
            return memberId;
        }

        final String getEditedName() { return editedName; }

        final Uri getPhotoUri() {
            return photoUri;
        }

        final String getOriginalName() {
            return originalName;
        }

        final void setEditedName(String name) {
            editedName = name;
        }

        public final void setPhotoUri(Uri uri) {
            photoUri = uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(originalName);
            parcel.writeString(editedName);
            // photoUri must be non-null here. Entries built in this class use Uri.parse("") rather
            // than null.
            parcel.writeString(photoUri.toString());
            parcel.writeLong(memberId);
        }

        /**
         * Reads fields in the order writeToParcel writes them: original name, edited name, photo Uri
         * string, member id.
         */
        MemberEditInfo(Parcel parcel) {
            originalName = parcel.readString();
            editedName = parcel.readString();
            // An empty string reads back as an empty Uri, the same as a new entry.
            photoUri = Uri.parse(parcel.readString());
            memberId = parcel.readLong();
        }
    }

}
