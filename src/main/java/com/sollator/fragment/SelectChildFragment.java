package com.sollator.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sollator.adapter.ChildProfile;
import com.sollator.adapter.VerticalChildAdapter;
import com.sollator.model.Attachment;
import com.zain.tammini.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's children so this phone can be linked to one of them. The list comes from
 * the server on every resume; with no child yet the host goes straight to the new-child form.
 */
public final class SelectChildFragment extends BaseFragment {
    public static String FRAGMENT_TAG = "SelectChildFragmentTag";
    SettingsEditListener listener;
    Refreshable refreshable;
    Context context;
    /**
     * Rows of the adapter, in the same order as members, so a clicked position picks its member.
     */
    List<Attachment> members = new ArrayList<>();
    List<ChildProfile> profiles = new ArrayList<>();
    VerticalChildAdapter adapter;
    LinearLayout progressLayout;
    MemberListTask loadTask;

    @Override
    protected final String getTagName() {
        return "SelectChildFragment";
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                listener = (SettingsEditListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement SettingsEditListener");
            }
            // The host also shows the account-disabled notice.
            refreshable = (Refreshable) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_child, container, false);

        adapter = new VerticalChildAdapter(context, profiles);
        // Set before the adapter creates any holder, since holders capture the listener.
        adapter.setListener(new SelectChildClickListener(this));
        RecyclerView childList = v.findViewById(R.id.select_child_rv);
        childList.setLayoutManager(new LinearLayoutManager(context));
        childList.setAdapter(adapter);

        progressLayout = v.findViewById(R.id.select_child_progress_ll);

        Button newChildButton = v.findViewById(R.id.select_child_new_b);
        newChildButton.setOnClickListener(new NewChildClickListener(this));
        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onEditStarted();
        }
        // One load at a time; a finished task is replaced by a fresh one.
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new MemberListTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // A cancelled task skips onPostExecute, so a detached fragment is not called back.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Shows the loaded members; photos are drawn from their bytes, the default icon otherwise.
     */
    final void showMembers(List<Attachment> loaded) {
        members.clear();
        members.addAll(loaded);
        profiles.clear();
        for (Attachment member : loaded) {
            if (member.getPhoto() != null) {
                profiles.add(new ChildProfile(member.getName(), member.getPhoto(), member.getId()));
            } else {
                profiles.add(new ChildProfile(member.getName(), R.drawable.ic_default_member, member.getId()));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
