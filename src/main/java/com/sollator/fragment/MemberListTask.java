package com.sollator.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.sollator.api.ErrorCode;
import com.sollator.api.RestClient;
import com.sollator.api.ServiceException;
import com.sollator.model.Attachment;

import java.util.List;

/**
 * Loads the account's members for SelectChildFragment off the UI thread.
 */
final class MemberListTask extends AsyncTask<Void, Void, DeviceSnapshot> {

    /**
     * Server sub-code for a session the server no longer accepts: the account cannot be used.
     */
    private static final int SESSION_REFUSED = 703;

    private SelectChildFragment fragment;

    MemberListTask(SelectChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        // Only the first load shows the progress row; a reload keeps the rows on screen.
        if (fragment.members.isEmpty() && fragment.progressLayout != null) {
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A list with no label on success; no list and the message on failure; no list and the
     * sub-code when the server refuses the session.
     */
    @Override
    protected final DeviceSnapshot doInBackground(Void... params) {
        try {
            List<Attachment> members = RestClient.getMembers(fragment.context);
            return new DeviceSnapshot(fragment, members, (String) null);
        } catch (ServiceException e) {
            if (e.getErrorType() == ErrorCode.SERVER_ERROR && e.getSubCode() == SESSION_REFUSED) {
                return new DeviceSnapshot(fragment, null, e.getSubCode());
            }
            return new DeviceSnapshot(fragment, null, e.getDisplayMessage(fragment.context));
        }
    }

    @Override
    protected final void onPostExecute(DeviceSnapshot result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.progressLayout.setVisibility(View.GONE);
        if (result.getItems() != null) {
            // With no child on the account there is nothing to pick: the host opens the new-child
            // form in place of this list.
            if (result.getItems().isEmpty()) {
                fragment.listener.onError();
            } else {
                fragment.showMembers(result.getItems());
            }
        } else if (result.getErrorMessage() != null) {
            Toast.makeText(fragment.context, result.getErrorMessage(), Toast.LENGTH_LONG).show();
        } else {
            fragment.refreshable.refresh();
        }
    }
}
