/*
 * Collects a username and password and, after checking the input, starts either a sign-in or a
 * sign-up background task, chosen by an int mode read from the fragment arguments. onAttach keeps
 * the host context and requires an Activity host to implement StatusCallback. onCreate fixes the
 * mode and retains the instance. onCreateView inflates the form, sets the title, description,
 * button text and forgot-password link by mode, and attaches listener objects built with this
 * fragment. attemptAccess does the validation and launches the task, passing this fragment along.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

public final class AccessFragment extends BaseFragment {
    public static String TAG = "AccessFragment";
    @Override
    protected String getTagName() {
        return "AccessFragment";
    }

    /**
     * Argument key for the mode: 0 selects sign-in and 1 selects sign-up. Any other value leaves
     * mode null.
     */
    public static String EXTRA_ACCESS_MODE = "extra_access_mode";

    // UI

    EditText usernameEditText;
    EditText passwordEditText;

    Context context;
    StatusCallback statusCallback;
    /**
     * Stays null when there are no arguments or the value is unknown. In that case no
     * mode-specific text is set, and attemptAccess starts no task even after validation passes.
     */
    AuthMode mode;

    // validates the input and starts signing in or signing up
    void attemptAccess() {
        // Checks run in a fixed order and stop at the first failure: empty username, then empty
        // password, then (sign-up only) a password shorter than 8. A failure focuses the field and
        // shows a toast. Example: a 7-character password fails in sign-up but starts SignInTask in
        // sign-in.
        String username = usernameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        if (username.isEmpty()) {
            usernameEditText.requestFocus();
            Toast.makeText(context, R.string.error_username_required, Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            passwordEditText.requestFocus();
            Toast.makeText(context, R.string.error_password_required, Toast.LENGTH_SHORT).show();
        } else if (mode == AuthMode.SIGN_UP && password.length() < 8) {
            passwordEditText.requestFocus();
            Toast.makeText(context, R.string.error_password_length, Toast.LENGTH_SHORT).show();
        } else if (mode == AuthMode.SIGN_IN) {
            // Runs on the shared thread pool executor rather than the default serial one, so the
            // task is not queued behind other AsyncTasks.
            new SignInTask(this, username, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (mode == AuthMode.SIGN_UP) {
            new SignUpTask(this, username, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for the toasts in attemptAccess.
        context = activity;

        // Hosts that are not an Activity skip the check, leaving statusCallback null.
        if (activity instanceof Activity) {
            Activity owner = (Activity) activity;

            try {
                statusCallback = (StatusCallback) owner;
            } catch (ClassCastException e) {
                throw new ClassCastException(owner.toString() + " must implement StatusCallback");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps mode and callbacks across configuration changes, so the
        // arguments are not read again on recreation.
        setRetainInstance(true);

        Bundle params = getArguments();
        if (params != null) {
            // getInt returns 0 when the key is absent, so a bundle without it selects sign-in.
            int requestedMode = params.getInt(EXTRA_ACCESS_MODE);
            if (requestedMode == 0) {
                mode = AuthMode.SIGN_IN;
            } else if (requestedMode == 1) {
                mode = AuthMode.SIGN_UP;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access, container, false);

        Typeface bookTypeface = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-BookOblique"));
        Typeface heavyTypeface = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Heavy"));
        TextView title = view.findViewById(R.id.signup_title_tv);
        TextView description = view.findViewById(R.id.signup_description_tv);

        // The title is the same in both modes; only the description differs.
        if (mode == AuthMode.SIGN_IN) {
            title.setText(getResources().getString(R.string.welcome_excl));
            //
            // Provide the admin with a username/password input field.
            //
            description.setText(getResources().getString(R.string.admin_signin_username_description));
        } else if (mode == AuthMode.SIGN_UP) {
            title.setText(getResources().getString(R.string.welcome_excl));
            description.setText(getResources().getString(R.string.signup_description));
        }

        usernameEditText = view.findViewById(R.id.signup_email_et);
        usernameEditText.setTypeface(bookTypeface);

        passwordEditText = view.findViewById(R.id.signup_password_et);
        passwordEditText.setTypeface(bookTypeface);
        passwordEditText.setOnEditorActionListener(new ImeDoneListener(this));

        // The hint is set in code, replacing whatever the layout gives this field.
        usernameEditText.setHint(R.string.username);

        Button signinBtn = view.findViewById(R.id.signup_email_b);
        if (mode == AuthMode.SIGN_IN) {
            signinBtn.setText(getResources().getString(R.string.login));
        } else if (mode == AuthMode.SIGN_UP) {
            signinBtn.setText(getResources().getString(R.string.create_family));
        }
        signinBtn.setTypeface(heavyTypeface);
        signinBtn.setOnClickListener(new ParentClickListener(this));

        TextView forgotPasswordTextView = view.findViewById(R.id.signup_forgot_password_tv);
        // The forgot-password text gets clickable links only in sign-in. It is hidden in every
        // other case, including a null mode.
        if (mode == AuthMode.SIGN_IN) {
            forgotPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            forgotPasswordTextView.setVisibility(View.GONE);
        }

        return view;
    }

}
