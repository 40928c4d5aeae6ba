/*
 * Drives the app's first screens and sign-in under Robolectric and checks, after each click or
 * wait, which screen opens next, which toast shows and what Preference holds. bootTarget starts
 * the boot page and moves the main looper's clock just short of and then just past three seconds.
 * The login tests type into the fields, press the code and OK buttons, wait for a toast or a
 * condition, and read back through codeFor the code issued for a phone. The boot-page test sets
 * first_in and then doctor_info in that order, and each step moves the boot target on: guide, then
 * login, then main.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.auth.activity.BootpageActivity;
import com.alravia.doctor.function.auth.activity.CheckWhiteNameLoginActivity;
import com.alravia.doctor.function.auth.activity.GuideActivity;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.zenlelin.library.util.Preference;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The boot page, the guide, the login and the white-list login, against the stand-in server. */
public class StartAndLoginTest extends AppTestBase {

    private static final String DOCTOR = "13800000001";
    private static final String TEST_ACCOUNT = "13987654321";

    @Test
    public void bootPageOpensGuideLoginOrMainAfterThreeSeconds() throws Exception {
        // Before this test sets either key, the boot page sends a first start to the guide.
        assertEquals(GuideActivity.class, bootTarget());
        Preference.getInstance().putBoolean("first_in", true);
        assertEquals(LoginActivity.class, bootTarget());
        // Any JSON under doctor_info serves here; with first_in already set, the boot page now
        // skips login and goes to main.
        Preference.getInstance().putString("doctor_info", "{\"nickname\":\"王建华\"}");
        assertEquals(MainActivity.class, bootTarget());
    }

    @Test
    public void guideStoresFirstInAndGoesToLogin() {
        Activity guide = start(GuideActivity.class, null);
        guide.findViewById(R.id.enter_btn).performClick();
        assertTrue(Preference.getInstance().getBoolean("first_in"));
        assertEquals(LoginActivity.class, next(guide).getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void codeRefusesEmptyAndMalformedPhone() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.obtain_code_btn).performClick();
        assertEquals("手机号不能为空", latestToast());
        // Seven digits pass the empty check but fail the format check, and this time it is the
        // voice-code button that refuses them.
        type(login, R.id.phone_number_edit, "1380000");
        login.findViewById(R.id.get_audio_code).performClick();
        assertEquals("请输入正确的手机号码", latestToast());
        // After settle the button still shows its idle label, so no countdown began, and codeFor
        // gives null because no code was issued for the short number.
        settle();
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.obtain_code_btn)).getText().toString());
        assertNull(codeFor("1380000"));
    }

    @Test
    public void smsCodeStartsSixtySecondCountdownThenVoiceCode() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        final Button obtain = (Button) login.findViewById(R.id.obtain_code_btn);
        type(login, R.id.phone_number_edit, DOCTOR);
        obtain.performClick();
        // The validity toast appears only after a send succeeds, so the code is read only once
        // that toast has appeared.
        waitFor(toastIs("验证码有效期为10分钟"));
        String smsCode = codeFor(DOCTOR);
        assertNotNull(smsCode);
        assertTrue(obtain.getText().toString().endsWith("秒后重发"));
        assertFalse(obtain.isClickable());

        // Idling 61 s covers the 60 s countdown with a second to spare; the button then shows its
        // idle label and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", obtain.getText().toString());
        assertTrue(obtain.isClickable());

        login.findViewById(R.id.get_audio_code).performClick();
        waitFor(() -> obtain.getText().toString().endsWith("秒后重发"));
        // The voice request issues a new code, which replaces the SMS code for the same phone.
        assertNotEquals(smsCode, codeFor(DOCTOR));
    }

    @Test
    public void loginWithPhoneAndCodeLandsOnMain() throws Exception {
        LoginActivity login = loginScreenWithCode(DOCTOR);
        type(login, R.id.authentication_code_edit, codeFor(DOCTOR));
        login.findViewById(R.id.ok_btn).performClick();
        assertEquals(MainActivity.class, opened(login).getClass());
        assertEquals("1", Preference.getInstance().getString("doctor_id"));
        assertEquals(DOCTOR, Preference.getInstance().getString("phone_number"));
        assertNotNull(Preference.getInstance().getString("doctor_info"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.ok_btn).performClick();
        assertEquals("手机号不能为空", latestToast());
        type(login, R.id.phone_number_edit, DOCTOR);
        login.findViewById(R.id.ok_btn).performClick();
        assertEquals("验证码不能为空", latestToast());

        login = loginScreenWithCode(DOCTOR);
        String code = codeFor(DOCTOR);
        // This always types a code that differs from the issued one: if the issued code happens to
        // be 000000, 111111 is typed instead.
        type(login, R.id.authentication_code_edit, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.ok_btn).performClick();
        waitFor(toastIs("验证码错误"));
        settle();
        // A wrong code must leave no screen started and no doctor_id stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Preference.getInstance().getString("doctor_id"));
    }

    @Test
    public void testAccountLogsInThroughWhiteList() throws Exception {
        // With a correct code, this account leads to the white-list screen rather than to main.
        LoginActivity login = loginScreenWithCode(TEST_ACCOUNT);
        type(login, R.id.authentication_code_edit, codeFor(TEST_ACCOUNT));
        login.findViewById(R.id.ok_btn).performClick();
        Activity white = opened(login);
        assertEquals(CheckWhiteNameLoginActivity.class, white.getClass());

        type(white, R.id.phone_number_edit, TEST_ACCOUNT);
        white.findViewById(R.id.obtain_code_btn).performClick();
        // white_name is set once the white-list screen's code request has answered, so waiting for
        // it keeps the next typing from running ahead of that request.
        waitFor(() -> Preference.getInstance().getBoolean("white_name"));
        // the server checks the code, which its answer no longer carries
        type(white, R.id.authentication_code_edit, "12");
        white.findViewById(R.id.ok_btn).performClick();
        waitFor(toastIs("验证失败,请重新输入账号或验证码"));
        assertNull(shadowOf(white).getNextStartedActivity());

        // Whatever code codeFor now reports for the account is accepted, and the white-list screen
        // then opens main.
        type(white, R.id.authentication_code_edit, codeFor(TEST_ACCOUNT));
        white.findViewById(R.id.ok_btn).performClick();
        assertEquals(MainActivity.class, opened(white).getClass());
    }

    /** Where the boot page goes 3 s after a fresh start (not before). */
    private static Class<?> bootTarget() {
        Activity boot = start(BootpageActivity.class, null);
        // 2900 ms and then 200 ms more: nothing may be started by 2.9 s and something must be by
        // 3.1 s, which holds the delay between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(boot).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return next(boot).getClass();
    }

    /** A login screen with the phone typed and a fresh SMS code sent to it. */
    private static LoginActivity loginScreenWithCode(String mobile) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // The code from before the click, null if none was issued yet, must differ from the one
        // after it, so the screen is returned only with a freshly issued code.
        String before = codeFor(mobile);
        type(login, R.id.phone_number_edit, mobile);
        login.findViewById(R.id.obtain_code_btn).performClick();
        waitFor(toastIs("验证码有效期为10分钟"));
        assertNotEquals(before, codeFor(mobile));
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This is true once the latest toast equals text; because the call is text.equals, a null
     * latest toast just gives false.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return () -> text.equals(latestToast());
    }
}
