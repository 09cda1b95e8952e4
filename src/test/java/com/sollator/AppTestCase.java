package com.sollator;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.sollator.account.DeviceSetup;
import com.sollator.database.SollatorDao;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.service.SynchronizerService;
import com.sollator.stub.BackendStub;
import com.sollator.util.UserRole;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs the app against a fresh backend stand-in and a fresh local database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String EMAIL = "parent@example.com";
    protected static final String PASSWORD = "secret1";
    protected BackendStub stub;
    protected Context context;

    @Before
    public final void startBackend() throws Exception {
        stub = BackendStub.start();
        stub.reset();
        context = RuntimeEnvironment.getApplication();
        // The DAO and LocalBroadcastManager keep static state, which outlives the previous test's application.
        for (Field field : new Field[] {SollatorDao.class.getDeclaredField("helper"),
                SollatorDao.class.getDeclaredField("lastLocation"), LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // A real phone has an ANDROID_ID, the identifier it registers with; Robolectric's has none until set.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
    }

    /** Tasks still running would hand their results to the next test's application: let them finish here. */
    @After
    public final void finishTasks() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app's tasks talk to the stand-in on worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * A second of the screen's frames, drawn as the display would: the drawer slides, and the pager
     * lays out, scrolls and drops the pages out of reach, only as they are drawn.
     */
    protected static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** The colour that a control's background draws in its present state. */
    protected static int drawnColour(View view) {
        Drawable state = view.getBackground().getCurrent();
        return state instanceof ColorDrawable ? ((ColorDrawable) state).getColor() : ((GradientDrawable) state).getColor().getDefaultColor();
    }

    /**
     * A parent's phone as its setup leaves it, through the app's own calls: an account with a plan
     * (5 devices, 7 days of history, 3 places, 2 blocked apps, remote wipe), signed in, this phone registered.
     */
    protected void setUpParentPhone() throws Exception {
        stub.addAccount(EMAIL, PASSWORD, "Parent");
        stub.setPlan(EMAIL, 5, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        DeviceSetup.storeLogin(context, EMAIL, PASSWORD);
        DeviceSetup.reregisterDevice(context);
        PreferenceStore.setUserRole(context, UserRole.ADMIN);
        PreferenceStore.setSetupUserStep(context, SetupMode.FINISHED);
        PreferenceStore.setDeviceLinked(context, true);
        PreferenceStore.setChildDeviceLinkedToAccount(context, true);
    }

    /** A child of the account with a linked phone, as the stand-in holds it; returns the phone's device id. */
    protected long addChildPhone(String name) {
        long memberId = stub.addMember(EMAIL, name);
        return stub.addDevice(EMAIL, "phone-of-" + name, "Pixel", "Android 14", memberId);
    }

    /** One whole synchronisation of the local database with the stand-in. */
    protected void syncNow() {
        assertTrue(Robolectric.setupService(SynchronizerService.class).synchronize(false));
    }
}
