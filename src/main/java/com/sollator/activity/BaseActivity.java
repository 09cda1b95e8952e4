/*
 * Base activity shared by the app's screens: after creation it makes the status bar transparent or
 * translucent, depending on the platform version. While resumed it listens for a local close-all
 * broadcast, and it flags the foreground state in FCMListenerService. Result codes 777 and 888
 * coming back from child activities are handled here; 888 is passed on, so a whole chain of
 * activities can close one level after another.
 */
package com.sollator.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.sollator.service.FCMListenerService;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    /**
     * One receiver per activity, registered in onResume and unregistered in onPause, so only a
     * resumed activity reacts to the close-all broadcast.
     */
    private BroadcastReceiver closeReceiver = new CloseAllReceiver(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Close this activity only
        if (resultCode == 777) {
            finish();
        }

        // Close and pass the result on to the caller
        else if (resultCode == 888) {
            // Returning 888 again makes this activity's own caller close as well, so the close
            // moves down the back stack one activity at a time.
            setResult(888);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Calls for statusbar setup
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Color 0 is fully transparent, and the layout flags let the content draw under the
            // status bar.
            getWindow().setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_close_all_activities");
        // Local broadcasts stay inside this app's process, and the receiver is paired with the
        // unregister call in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, filter);

        // Mark an activity as in the foreground
        FCMListenerService.prioritySyncEnabled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);

        // No activity in the foreground anymore
        FCMListenerService.prioritySyncEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Result 888 lets a calling BaseActivity close too, through onActivityResult.
     */
    public final void closeWithResult() {
        setResult(888);
        finish();
    }
}
