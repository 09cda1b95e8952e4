/*
 * Collects a name and an optional photo for a new child and reports them to the host activity
 * through OnChildCreatedListener. Arguments can restore an earlier photo URI and name. The view
 * shows the photo, an info line with the account email highlighted, and a name field whose Next
 * button and Done key both go through submitName. Tapping the add-photo area calls the listener's
 * onAddPhoto, and setPhotoUri loads a new image the same way the restored one is loaded.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zain.tammini.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class CreateChildFragment
        extends BaseFragment {
    public static String FRAGMENT_TAG = "CreateChildFragmentTag";
    /**
     * Set in onAttach from the host activity; it is null when the host is not an Activity, and
     * submitName, onResume and AddPhotoClickListener check for that.
     */
    OnChildCreatedListener listener;
    /**
     * Read by the click and editor listeners, both for its text and for the window token used to
     * hide the keyboard.
     */
    EditText nameField;
    /**
     * Set in onAttach and set again from the container in onCreateView.
     */
    Context context;
    private RoundedImageView photoView;
    private Uri photoUri;
    private String name;

    // Requires a non-blank name before handing it to the listener
    static void submitName(CreateChildFragment fragment) {
        // Whitespace-only input counts as empty, so "  " trims to length 0. A name that passes the
        // check is handed on untrimmed, for example " Sam " stays " Sam ".
        if (fragment.nameField.getText().toString().trim().length() == 0) {
            // Puts focus back on the field so the user can correct the name right after the toast.
            fragment.nameField.requestFocus();
            Toast.makeText(fragment.context,
                    R.string.error_child_name_required, Toast.LENGTH_SHORT)
                    .show();
        } else if (fragment.listener != null) {
            fragment.listener.onChildCreated(fragment.nameField.getText()
                    .toString());
        }
    }

    @Override
    protected final String getTagName() {
        return "CreateChildFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (OnChildCreatedListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnChildCreatedListener");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Bundle args = getArguments();
        if (args != null) {
            // Restores the photo URI and name from the arguments; the name is written into the
            // field in onCreateView.
            photoUri = Uri.parse(args.getString("extra_photo_uri"));
            name = args.getString("extra_name");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_child,
                container, false);
        context = container.getContext();
        String accountEmail = PreferenceStore
                .getAccountEmail(context);

        AssetManager am = getContext().getAssets();
        Typeface roman = Typeface.createFromAsset(am,
                AppUtils.fontAssetPath("AvenirLTStd-Roman"));
        Typeface light = Typeface.createFromAsset(am,
                AppUtils.fontAssetPath("AvenirLTStd-Light"));

        photoView = v.findViewById(R.id.create_child_photo_riv);
        if (photoUri != null) {
            Drawable drawable;
            // Try-with-resources closes the stream. An IOException while opening or reading falls
            // back to the add-photo drawable.
            try (InputStream stream = context.getContentResolver().
                        openInputStream(photoUri)) {
                drawable = Drawable.createFromStream(stream, photoUri.toString());
            } catch (IOException e) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_photo, null);
            }
            photoView.setImageDrawable(drawable);
        }

        LinearLayout addPhoto = v.findViewById(R.id.create_child_add_photo_ll);
        addPhoto.setOnClickListener(new AddPhotoClickListener(this));

        TextView tvInfo = v.findViewById(R.id.create_child_tv);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below depends on.
        tvInfo.setText(getContext().getResources()
                .getString(R.string.going_to_link_child, accountEmail),
                TextView.BufferType.SPANNABLE);
        // Highlight the inserted value within the info text
        String[] arrayOfStrings = getContext().getResources()
                .getString(R.string.going_to_link_child, accountEmail)
                .split(Pattern.quote(accountEmail));
        Spannable textSpannable = (Spannable) tvInfo.getText();
        int start = arrayOfStrings[0].length();
        int end = getContext().getResources().
                getString(R.string.going_to_link_child, accountEmail)
                .length() - arrayOfStrings[1].length();
        ForegroundColorSpan span = new ForegroundColorSpan(-16664635);
        textSpannable.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        nameField = v.findViewById(R.id.create_child_et);
        nameField.setTypeface(light);
        // Only a name restored from the arguments is pre-filled.
        if (name != null) {
            nameField.setText(name);
        }
        Button nextButton = v.findViewById(R.id.create_child_b);
        nextButton.setOnClickListener(new CreateChildClickListener(this));
        nextButton.setTypeface(roman);

        // Shows the keyboard when the screen opens and resizes the window around it, so the field
        // and the button stay visible.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        nameField.setOnEditorActionListener(new CreateChildEditorActionListener(this));
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResumed();
        }
    }

    /**
     * Loads the image exactly as onCreateView does, so photoView must already exist. For a
     * non-null string Uri.parse returns a Uri, so the branch runs.
     */
    public final void setPhotoUri(String childUri) {
        photoUri = Uri.parse(childUri);
        if (photoUri != null) {
            Drawable drawable;
            try (InputStream stream = context.getContentResolver().
                        openInputStream(photoUri)) {
                drawable = Drawable.createFromStream(stream, photoUri.toString());
            } catch (IOException e) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_photo, null);
            }
            photoView.setImageDrawable(drawable);
        }
    }
}
