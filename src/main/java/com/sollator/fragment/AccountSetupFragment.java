/*
 * Collects the name for a new account on a sign-up screen that shows the e-mail address and
 * optional photo passed in as arguments. onCreate reads the arguments. onCreateView builds the
 * view and wires the photo row, the submit button and the keyboard's done action to small listener
 * classes. Those classes read nameField and report through setupListener, which onAttach takes
 * from the host activity. The instance is retained, so the argument fields are kept when the
 * activity is re-created.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class AccountSetupFragment extends BaseFragment {
    public static String TAG = "AccountSetupFragmentTag";
    @Override
    protected final String getTagName() {
        return "AccountSetupFragment";
    }
    /**
     * Read by SubmitClickListener and EditorActionListener; it is set in onCreateView, so it is
     * null until the view exists.
     */
    EditText nameField;
    /**
     * Context of the view's container, which the listeners use to show toasts.
     */
    Context context;
    private String email;
    private String name;
    private Uri photoUri;
    /**
     * Host activity cast in onAttach; it stays null if the context is not an Activity, which is
     * why AddPhotoClickListener2 checks it before use.
     */
    AccountSetupListener setupListener;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            final Activity activity = (Activity) context;
            try {
                setupListener = (AccountSetupListener) activity;
            } catch (final ClassCastException e) {
                // Rethrown with a message naming the activity, so a host without the interface
                // fails on attach rather than on the first tap.
                throw new ClassCastException(activity.toString()
                        + " must implement AccountSetupListener");
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Keeps this instance when the activity is re-created, so the email, name and photoUri
        // read below are not lost.
        setRetainInstance(true);
        Bundle arguments = getArguments();
        if (arguments != null) {

            email = arguments.getString("extra_email");
            // The photo URI is optional; without it photoUri stays null and the layout's own image
            // is kept.
            if (arguments.getString("extra_photo_uri") != null) {
                photoUri = Uri.parse(arguments.getString("extra_photo_uri"));
            }
            name = arguments.getString("extra_name");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        context = container.getContext();

        final Typeface romanFont = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Roman"));
        final Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), AppUtils.fontAssetPath("AvenirLTStd-Light"));

        final RoundedImageView photo = (RoundedImageView) view.findViewById(R.id.create_family_photo_riv);
        // Loads the picked photo through the content resolver, and try-with-resources closes the
        // stream. If opening or reading throws an IOException, the add-photo icon is shown
        // instead.
        if (photoUri != null) {
            Drawable drawable;
            try (InputStream stream = context.getContentResolver().openInputStream(photoUri)) {
                drawable = Drawable.createFromStream(stream, photoUri.toString());
            } catch (IOException e) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_photo, null);
            }
            photo.setImageDrawable(drawable);
        }
        final LinearLayout addPhoto = (LinearLayout) view.findViewById(R.id.create_family_add_photo_ll);
        addPhoto.setOnClickListener(new AddPhotoClickListener2(this));

        final TextView forEmail = (TextView) view.findViewById(R.id.signup_name_tv);
        forEmail.setText(String.format(getContext().getResources().getString(R.string.going_to_signup),email),
                TextView.BufferType.SPANNABLE);
        // Colour the e-mail address inside the sign-up text
        String tvText[] = String.format(getContext().getResources().getString(R.string.going_to_signup),email).split(Pattern.quote(email));
        ((Spannable) forEmail.getText())
                .setSpan(new ForegroundColorSpan(-16664635),
                        tvText[0].length(), String.format(getContext().getResources().getString(R.string.going_to_signup),email).length()
                                - tvText[1].length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

        nameField = (EditText) view.findViewById(R.id.signup_name_et);
        nameField.setTypeface(lightFont);
        final Button submit = (Button) view.findViewById(R.id.signup_name_b);
        submit.setOnClickListener(new SubmitClickListener(this));
        submit.setTypeface(romanFont);
        // Shows the keyboard when the screen opens and resizes the window to make room for it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        nameField.setOnEditorActionListener(new EditorActionListener(this));
        // Prefills a name passed in the arguments; otherwise the field keeps its layout default.
        if (name != null) {
            nameField.setText(name);
        }

        TextView termsAndPrivacy = (TextView) view.findViewById(R.id.signup_password_terms_and_privacy_tv);
        // Without this movement method, links inside the terms text do not respond to taps.
        termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * Returns the untrimmed field text; it can only be called after onCreateView has set
     * nameField.
     */
    public final String getName() {
        return nameField.getText().toString();
    }
}
