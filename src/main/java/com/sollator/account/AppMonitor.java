package com.sollator.account;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sollator.activity.LockerActivity;
import com.sollator.activity.LockerType;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.AppUtils;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.sollator.model.Snapshot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

/**
 * Child's phone: every second, looks at the app last brought to the foreground (usage events of
 * the last seconds) and opens the THIRD_PARTY locker when it is blocked now. The lock fields are
 * shared with LockerActivity, which clears them when the locker pauses and sets unlockedPackage
 * after the parent's password.
 */
public final class AppMonitor implements Runnable {

    public static volatile boolean lockActive = false;
    public static volatile String lockedPackage = "";
    public static volatile String unlockedPackage = "";

    private static final long CHECK_INTERVAL = 1000L;
    private static final long EVENT_WINDOW = 10000L;

    private static AppMonitor monitor;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    private AppMonitor(Context context) {
        this.context = context;
    }

    /**
     * Starts the periodic check, once per process. It ends by itself when the phone is no longer
     * a linked child's phone (unlink).
     */
    public static void start(Context context) {
        // Usage events exist from Lollipop on.
        if (monitor == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            monitor = new AppMonitor(context.getApplicationContext());
            monitor.handler.post(monitor);
        }
    }

    @Override
    public final void run() {
        if (PreferenceStore.getRunningMode(context) != RunningMode.MEMBER
                || PreferenceStore.getAccessToken(context).isEmpty()) {
            monitor = null;
            return;
        }
        checkForegroundApp(context);
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    /**
     * One check: opens the locker when the app in the foreground is one of this phone's blocked
     * applications, its block range covers now, it was not unlocked, and no lock is showing.
     */
    public static void checkForegroundApp(Context context) {
        String packageName = getForegroundPackage(context);
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return;
        }
        if (!packageName.equals(unlockedPackage)) {
            // Another app came forward: the unlocked one is locked again the next time.
            unlockedPackage = "";
        } else {
            return;
        }
        if (lockActive || !isBlockedNow(context, packageName)) {
            return;
        }
        lockActive = true;
        lockedPackage = packageName;
        Intent intent = new Intent(context, LockerActivity.class);
        intent.setAction("action_lock");
        Bundle bundle = new Bundle();
        bundle.putInt("extra_lock_mode", LockerType.THIRD_PARTY.getValue());
        bundle.putString("extra_locked_package_name", packageName);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Package of the last MOVE_TO_FOREGROUND event of the last seconds, or null.
     */
    private static String getForegroundPackage(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW, now);
        if (events == null) {
            return null;
        }
        String packageName = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    private static boolean isBlockedNow(Context context, String packageName) {
        Long deviceId = SollatorDao.getDeviceIdByIdentifier(context, AppUtils.getAndroidId(context));
        if (deviceId == null) {
            return false;
        }
        List<Snapshot> applications = SollatorDao.getApplicationsByDevice(deviceId.longValue(), context);
        for (Snapshot application : applications) {
            if (packageName.equals(application.getPackageName()) && application.isBlocked()) {
                return coversNow(application.getBlockRanges());
            }
        }
        return false;
    }

    /**
     * The block range as EditBlockRangeFragment saves it: null, "" or "[]" = at all times, else the
     * first object's fromTimeOfDay / thruTimeOfDay (ms after midnight, the end minute included)
     * on the days of daysOfTheWeek ("1:0:..." Monday first) or every day with repeatAllDays.
     */
    private static boolean coversNow(String blockRanges) {
        if (blockRanges == null || blockRanges.isEmpty() || blockRanges.equalsIgnoreCase("[]")) {
            return true;
        }
        try {
            JSONObject range = new JSONArray(blockRanges).getJSONObject(0);
            Calendar now = Calendar.getInstance();
            long timeOfDay = ((now.get(Calendar.HOUR_OF_DAY) * 60L + now.get(Calendar.MINUTE)) * 60L
                    + now.get(Calendar.SECOND)) * 1000L + now.get(Calendar.MILLISECOND);
            // Calendar counts Sunday as 1; the stored days start on Monday.
            int dayIndex = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            String[] days = range.optString("daysOfTheWeek", "").split(":");
            boolean today = range.optBoolean("repeatAllDays", false)
                    || (dayIndex < days.length && days[dayIndex].equals("1"));
            long from = range.getLong("fromTimeOfDay");
            long thru = range.getLong("thruTimeOfDay") + 60000L;
            boolean inRange = from <= thru ? timeOfDay >= from && timeOfDay < thru
                    : timeOfDay >= from || timeOfDay < thru;
            return today && inRange;
        } catch (JSONException e) {
            // An unreadable range keeps the app blocked.
            return true;
        }
    }
}
