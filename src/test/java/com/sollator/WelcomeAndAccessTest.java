/*
 * Robolectric tests of the first-run path: the welcome pager, the sign-in and sign-up form it
 * shows, account creation with a cropped photo, and the profile setup that picks the parent's or a
 * child's role. Robolectric launches nothing by itself, so each test builds the next activity by
 * hand from the intent the previous screen recorded and hands results back with receiveResult. The
 * stub server from AppTestCase holds the accounts, and waitFor polls for steps that finish only
 * after a server reply. The helpers keep a fixed order: click() idles the main looper after each
 * tap so fragment changes are applied before checks, and started() consumes the next recorded
 * start.
 */
package com.sollator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollator.account.DeviceSetup;
import com.sollator.activity.CreateAccountActivity;
import com.sollator.activity.SetupProfileActivity;
import com.sollator.activity.WelcomeActivity;
import com.sollator.fragment.ChooseProfileFragment;
import com.sollator.fragment.SelectChildFragment;
import com.sollator.geocode.PreferenceStore;
import com.sollator.geocode.RunningMode;
import com.sollator.geocode.SetupMode;
import com.soundcloud.android.crop.CropImageActivity;
import com.zain.tammini.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2 welcome tour, J3 sign up, J4 sign in, J5 profile setup. */
public class WelcomeAndAccessTest extends AppTestCase {

    private WelcomeActivity welcome() {
        // setup() takes the new activity through create, start and resume, so its first screen is
        // laid out before the test touches it.
        return Robolectric.buildActivity(WelcomeActivity.class, new Intent(context, WelcomeActivity.class)).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails here. An id missing from the current layout fails with
        // NullPointerException.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same signup ids serve both sign-in and sign-up. Which one the button does shows in its
     * label, which the pager test checks.
     */
    private static void submit(Activity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.signup_email_et)).setText(username);
        ((EditText) activity.findViewById(R.id.signup_password_et)).setText(password);
        click(activity, R.id.signup_email_b);
    }

    private static Intent started(Activity activity) throws Exception {
        // The start follows a server reply, so the test polls for it before consuming it.
        // getNextStartedActivity then removes it, so later calls see only newer starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps the link with this label in a text view as its LinkMovementMethod does (Robolectric's
     * text layout gives no offsets to touch); the address that the tap opens.
     */
    private static String tapLink(Activity activity, int id, String label) {
        TextView view = activity.findViewById(id);
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) view.getText();
        // indexOf takes the first occurrence of the label. If the label is absent, no span is
        // found and indexing [0] fails.
        int at = text.toString().indexOf(label);
        // Clearing first makes the intent read below the one this tap started, not an earlier
        // start.
        shadowOf(activity).clearNextStartedActivities();
        text.getSpans(at, at + label.length(), ClickableSpan.class)[0].onClick(view);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    private static boolean shown(FragmentActivity activity, String tag) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment can be found by its tag yet be hidden or detached. isVisible is true only
        // when it is added, not hidden, and its view is attached and visible.
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void welcomeTourPagesAndOpensSignInOrSignUp() {
        WelcomeActivity activity = welcome();
        ViewPager pager = activity.findViewById(R.id.welcome_pager_vp);
        // There are four pages. On the first, the left button is disabled and drawn in a different
        // colour from the right one.
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.welcome_left_b).isEnabled());
        assertNotEquals(drawnColour(activity.findViewById(R.id.welcome_right_b)), drawnColour(activity.findViewById(R.id.welcome_left_b)));
        click(activity, R.id.welcome_right_b);
        click(activity, R.id.welcome_right_b);
        // Two taps on the right button move from page 0 to page 2 and select the third index dot,
        // which is drawn differently from the first.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.welcome_index_third_b).isSelected());
        assertNotEquals(drawnColour(activity.findViewById(R.id.welcome_index_first_b)), drawnColour(activity.findViewById(R.id.welcome_index_third_b)));
        click(activity, R.id.welcome_left_b);
        assertEquals(1, pager.getCurrentItem());
        // Skip jumps straight to the last page, index 3. There the right button is disabled and
        // the skip/next row gives way to the get-started row.
        click(activity, R.id.welcome_skip_button);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(activity.findViewById(R.id.welcome_right_b).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.welcome_skipnext_container_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_getstarted_container_ll).getVisibility());
        // The page fragment is found by the FragmentPagerAdapter tag "android:switcher:<pager
        // id>:<position>" in the child manager of the activity's first fragment. Page 3 carries
        // the usage reports title.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.welcome_pager_vp + ":3").getView();
        assertEquals(activity.getString(R.string.intro_usage_reports_title),
                ((TextView) page.findViewById(R.id.welcome_wizzard_title_tv)).getText().toString());

        // Get started opens the form in sign-in mode: the button reads login and the
        // forgot-password link shows.
        click(activity, R.id.welcome_getstarted_b);
        assertEquals(activity.getString(R.string.login), ((Button) activity.findViewById(R.id.signup_email_b)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signup_forgot_password_tv).getVisibility());
        // Back removes the form, so its button id is no longer found. Sign up then opens the form
        // again, labelled create family.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.signup_email_b));
        click(activity, R.id.welcome_signup_button);
        assertEquals(activity.getString(R.string.create_family), ((Button) activity.findViewById(R.id.signup_email_b)).getText().toString());
    }

    @Test
    public void formChecksRefuseEmptyFieldsAndShortPassword() {
        WelcomeActivity activity = welcome();
        click(activity, R.id.welcome_signup_button);
        // Each submit leaves one field bad: first an empty username, then an empty password, then
        // the five-character "short". Each gets its own toast.
        submit(activity, "", "longenough");
        assertEquals(activity.getString(R.string.error_username_required), ShadowToast.getTextOfLatestToast());
        submit(activity, EMAIL, "");
        assertEquals(activity.getString(R.string.error_password_required), ShadowToast.getTextOfLatestToast());
        submit(activity, EMAIL, "short");
        assertEquals(activity.getString(R.string.error_password_length), ShadowToast.getTextOfLatestToast());
        // After idling, no refused submit has started an activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signUpWithCroppedPhotoCreatesTheAccount() throws Exception {
        WelcomeActivity welcome = welcome();
        click(welcome, R.id.welcome_signup_button);
        // A nine-character password passes the checks. Sign-up goes on in CreateAccountActivity,
        // which is started for a result with request code 888.
        submit(welcome, EMAIL, "password8");
        waitFor(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(888, next.requestCode);

        // The test builds that activity from the recorded intent and idles so that its text is
        // laid out.
        ActivityController<CreateAccountActivity> controller = Robolectric.buildActivity(CreateAccountActivity.class, next.intent).setup();
        CreateAccountActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both links sit in one text view, and each tap opens its own address.
        assertEquals("https://example.com/terms", tapLink(activity, R.id.signup_password_terms_and_privacy_tv, "terms"));
        assertEquals("https://example.com/privacy", tapLink(activity, R.id.signup_password_terms_and_privacy_tv, "privacy"));
        ((EditText) activity.findViewById(R.id.signup_name_et)).setText("The Parents");
        // The photo button starts a chooser for a result, and the picked file is delivered as its
        // answer.
        click(activity, R.id.create_family_add_photo_ll);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // The gallery hands back a 300x200 picture; the crop library crops it square.
        File picture = new File(context.getCacheDir(), "gallery.png");
        // ImageIO writes a real 300x200 PNG to the cache directory, so the crop screen has an
        // image to decode.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Pause and resume let the activity act on the result as it would when coming back from
        // the gallery. It then starts the crop screen, whose request code is checked against 6709.
        controller.pause().resume();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        // The crop library's activity runs for real from the recorded intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop frame is placed by a background job behind a progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(cropper, com.soundcloud.android.crop.R.id.btn_done);
        waitFor(cropper::isFinishing);
        // The crop screen's own result code and intent are handed back, after which the activity
        // holds a scaled photo Uri.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        controller.pause().resume();
        assertNotNull(activity.scaledPhotoUri);

        // The typed name survives the round trips through the picker and crop screens.
        assertEquals("The Parents", ((EditText) activity.findViewById(R.id.signup_name_et)).getText().toString());
        // The picker and the crop screen were started too: only what the button starts counts.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.signup_name_b);
        assertEquals(SetupProfileActivity.class.getName(), started(activity).getComponent().getClassName());
        // The activity sets result 888 for the welcome screen, and handing that result back
        // finishes the welcome screen.
        assertEquals(888, shadowOf(activity).getResultCode());
        shadowOf(welcome).receiveResult(next.intent, 888, null);
        assertTrue(welcome.isFinishing());
        JSONObject admin = (JSONObject) stub.query(EMAIL, "admin");
        assertEquals("The Parents", admin.getString("name"));
        assertTrue(stub.passwordMatches(EMAIL, "password8"));
        // The basic java.util.Base64 decoder rejects line breaks, so the stored photo must be
        // plain Base64. The 300x200 picture was cropped square and comes back as 144x144.
        byte[] photo = Base64.getDecoder().decode(admin.getString("photo"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(144, bitmap.getWidth());
        assertEquals(144, bitmap.getHeight());
        // The account email is also stored locally.
        assertEquals(EMAIL, PreferenceStore.getAccountEmail(context));
    }

    @Test
    public void signInRefusesWrongCredentialsThenGoesToProfileSetup() throws Exception {
        // The account exists on the stub server before the welcome screen starts.
        stub.addAccount(EMAIL, PASSWORD, "Parent");
        WelcomeActivity activity = welcome();
        // Skip and then get started open the form in sign-in mode from the last page.
        click(activity, R.id.welcome_skip_button);
        click(activity, R.id.welcome_getstarted_b);
        assertEquals("https://example.com/forgot-password", tapLink(activity, R.id.signup_forgot_password_tv, "Forgot"));
        // A wrong password and an unknown user each get their own toast after the server answers.
        // Neither stores an access token or starts an activity.
        submit(activity, EMAIL, "wrong-password");
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        submit(activity, "nobody@example.com", PASSWORD);
        waitFor(() -> activity.getString(R.string.error_user_does_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PreferenceStore.getAccessToken(context));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Correct credentials store a token, start profile setup and finish the welcome screen.
        submit(activity, EMAIL, PASSWORD);
        assertEquals(SetupProfileActivity.class.getName(), started(activity).getComponent().getClassName());
        assertFalse(PreferenceStore.getAccessToken(context).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileSetupChoosesPhoneAndNavigatesBack() throws Exception {
        stub.addAccount(EMAIL, PASSWORD, "Parent");
        // The plan and one member are set on the server and the login is stored locally, so setup
        // can load the account's children.
        stub.setPlan(EMAIL, 5, 7, 3, 2, true, 1, 1, 1, false, "{\"en\":\"Premium\"}");
        stub.addMember(EMAIL, "Sam");
        DeviceSetup.storeLogin(context, EMAIL, PASSWORD);
        SetupProfileActivity activity = Robolectric.buildActivity(SetupProfileActivity.class,
                new Intent(context, SetupProfileActivity.class)).setup().get();
        // Opening setup records the profile-setup step and shows the role choice without the
        // header.
        assertEquals(SetupMode.PROFILE_SETUP, PreferenceStore.getSetupUserStep(context));
        assertTrue(shown(activity, ChooseProfileFragment.FRAGMENT_TAG));
        View header = activity.findViewById(R.id.setup_profile_header_ll);
        assertEquals(View.GONE, header.getVisibility());

        click(activity, R.id.choose_profile_member_access_b);
        // Member access shows the child list once its progress row is gone, and the header
        // appears.
        waitFor(() -> activity.findViewById(R.id.select_child_progress_ll).getVisibility() == View.GONE);
        assertTrue(shown(activity, SelectChildFragment.FRAGMENT_TAG));
        assertEquals(View.VISIBLE, header.getVisibility());
        // Home returns from the child list to the role choice and hides the header again. The back
        // key does the same without finishing the activity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, ChooseProfileFragment.FRAGMENT_TAG));
        assertEquals(View.GONE, header.getVisibility());
        click(activity, R.id.choose_profile_member_access_b);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, ChooseProfileFragment.FRAGMENT_TAG));
        assertFalse(activity.isFinishing());
        // Home on the role choice itself finishes the activity, here with no idle in between.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        SetupProfileActivity again = Robolectric.buildActivity(SetupProfileActivity.class,
                new Intent(context, SetupProfileActivity.class)).setup().get();
        // In a new setup activity, admin access starts the welcome screen with its finish action
        // and stores admin as the running mode.
        click(again, R.id.choose_profile_admin_access_b);
        Intent finish = started(again);
        assertEquals(WelcomeActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(WelcomeActivity.actionDisplayFinish, finish.getAction());
        assertEquals(RunningMode.ADMIN, PreferenceStore.getRunningMode(context));
    }
}
