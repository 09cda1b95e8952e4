/*
 * Shows a screen with two buttons, admin access and member access, and hands each choice to the
 * host activity through OnChooseProfileListener. onAttach casts the activity to that interface and
 * throws a ClassCastException naming the activity if the cast fails. onResume tells the listener
 * that the screen is back. Both buttons share one font loaded from the app's assets.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sollator.geocode.AppUtils;
import com.zain.tammini.R;

public final class ChooseProfileFragment
        extends BaseFragment {
    public static String FRAGMENT_TAG = "ChooseProfileFragmentTag";
    /**
     * Set in onAttach; it stays null when the context is not an Activity, and onResume checks for
     * that case.
     */
    OnChooseProfileListener listener;

    @Override
    protected final String getTagName() {
        return "ChooseProfileFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is cast to the listener; any other context leaves the listener
        // unset.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (OnChooseProfileListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnChooseProfileListener");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives activity recreation, and onAttach then points listener at
        // the new activity.
        setRetainInstance(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onScreenResumed();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_choose_profile,
                container, false);

        AssetManager am = getContext().getAssets();
        // The font is created from assets each time the view is built, and both buttons reuse that
        // single Typeface.
        Typeface font = Typeface.createFromAsset(am,
                AppUtils.fontAssetPath("AvenirLTStd-Heavy"));

        Button adminAccessButton = v.findViewById(R.id.choose_profile_admin_access_b);
        adminAccessButton.setTypeface(font);
        adminAccessButton.setOnClickListener(new AdminAccessClickListener(this));

        Button memberAccessButton = v.findViewById(R.id.choose_profile_member_access_b);
        memberAccessButton.setTypeface(font);
        memberAccessButton.setOnClickListener(new MemberAccessClickListener(this));
        return v;
    }
}
