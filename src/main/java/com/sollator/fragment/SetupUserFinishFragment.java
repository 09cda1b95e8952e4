/*
 * Shows the final setup screen: a finish button that reports to the host activity, and a ready
 * message whose embedded well_done phrase is drawn in a custom typeface. onAttach requires the
 * host activity to implement SetupFinishListener, and SetupFinishClickListener reads that listener
 * when the button is pressed.
 */
package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sollator.geocode.AppUtils;
import com.sollator.ui.CustomTypefaceSpan;
import com.zain.tammini.R;

public final class SetupUserFinishFragment extends BaseFragment {
    public static String extraFinishStep = "extra_finish_step";

    SetupFinishListener finishListener;

    @Override
    protected final String getTagName() {
        return "SetupUserFinishFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves finishListener null, and the finish click then
        // does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                this.finishListener = (SetupFinishListener) activity;
            } catch (ClassCastException e) {
                // Rethrown with a message that names the host lacking the interface.
                throw new ClassCastException(activity.toString() + " must implement SetupFinishListener");
            }
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The instance survives configuration changes; the listener is set again on each attach.
        this.setRetainInstance(true);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_finish, container, false);
        AssetManager assets = this.getContext().getAssets();
        this.getContext();
        Typeface typeface = Typeface.createFromAsset(assets, AppUtils.fontAssetPath("AvenirLTStd-Medium"));
        ((Button) view.findViewById(R.id.setup_finish_b)).setOnClickListener(new SetupFinishClickListener(this));
        TextView readyView = (TextView) view.findViewById(R.id.setup_finish_device_ready_tv);
        // The SPANNABLE buffer type makes getText() return a Spannable, so the span can be set
        // below.
        readyView.setText(this.getContext().getResources().getString(R.string.device_ready, this.getContext().getResources().getString(R.string.well_done)), TextView.BufferType.SPANNABLE);
        // String.split takes a regex and drops trailing empty parts. For Done, ready with phrase
        // Done, the parts are empty and ", ready", so the span runs from 0 to 11 minus 7, covering
        // Done. For Ready. Done only one part remains, and the span runs from 7 to the end.
        String[] parts = this.getContext().getResources().getString(R.string.device_ready, this.getContext().getResources().getString(R.string.well_done)).split(this.getContext().getResources().getString(R.string.well_done));
        // EXCLUSIVE_INCLUSIVE stretches the span over text inserted at its end but not at its
        // start.
        CustomTypefaceSpan span = new CustomTypefaceSpan("", typeface);
        ((Spannable) readyView.getText()).setSpan(span, parts[0].length(), parts.length > 1 ? this.getContext().getResources().getString(R.string.device_ready, this.getContext().getResources().getString(R.string.well_done)).length() - parts[1].length() : this.getContext().getResources().getString(R.string.device_ready, this.getContext().getResources().getString(R.string.well_done)).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return view;
    }
}
