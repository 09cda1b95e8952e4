/*
 * Checks MainActivity's routing. Each case stores an access token, role and setup step with
 * linked, starts a fresh MainActivity with start, and reads the activity it launched. With nothing
 * stored, it opens WelcomeActivity. An admin at the CHILD step opens AdminActivity and a finished
 * member opens ChildActivity. Part-way setups reopen SetupProfileActivity, or SetupMemberActivity
 * with the step in step_id.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sollator.activity.AdminActivity;
import com.sollator.activity.ChildActivity;
import com.sollator.activity.MainActivity;
import com.sollator.activity.SetupMemberActivity;
import com.sollator.activity.SetupProfileActivity;
import com.sollator.activity.WelcomeActivity;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.SetupMode;
import com.sollator.util.UserRole;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: MainActivity opens the screen that the stored setup step and role ask for. */
public class RoutingTest extends AppTestCase {

    private Intent start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks due within 1.1 s, so a launch that MainActivity posts with a
        // delay up to that long happens before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(main).getNextStartedActivity();
    }

    private void linked(UserRole role, int step) {
        // All three values are overwritten, so a later call in the same test replaces the earlier
        // route.
        PreferenceStore.setAccessToken(context, "token");
        PreferenceStore.setUserRole(context, role);
        PreferenceStore.setSetupUserStep(context, step);
    }

    @Test
    public void freshInstallOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void setUpPhonesOpenTheirHome() {
        linked(UserRole.ADMIN, SetupMode.CHILD);
        assertEquals(AdminActivity.class.getName(), start().getComponent().getClassName());
        linked(UserRole.MEMBER, SetupMode.FINISHED);
        assertEquals(ChildActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void partWayThroughSetupReopensTheStep() {
        linked(UserRole.ADMIN, SetupMode.PROFILE_SETUP);
        assertEquals(SetupProfileActivity.class.getName(), start().getComponent().getClassName());
        linked(UserRole.MEMBER, SetupMode.STEP_THREE);
        Intent intent = start();
        assertEquals(SetupMemberActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("step_id", 0));
        linked(UserRole.MEMBER, SetupMode.MEMBER_SETUP);
        // getIntExtra defaults to 0, so a missing step_id fails; member setup resumes at step 1.
        assertEquals(1, start().getIntExtra("step_id", 0));
    }
}
