package com.sollator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sollator.database.SollatorDao;
import com.sollator.stub.BackendStub;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test runs the app against a fresh backend stand-in and a fresh local database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendStub stub;
    protected Context context;

    @Before
    public final void startBackend() throws Exception {
        stub = BackendStub.start();
        stub.reset();
        context = RuntimeEnvironment.getApplication();
        // The DAO keeps its helper in static fields, which outlive the previous test's application.
        for (String name : new String[] {"helper", "lastLocation"}) {
            Field field = SollatorDao.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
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
}
