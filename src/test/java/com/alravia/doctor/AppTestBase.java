package com.alravia.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.utils.AlraviaUtil;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.Preference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process on a free port with the
 * tests' own data and reached through Java's proxy settings, as the app's hosts are fixed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    private static final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void write(byte[] buf, int off, int len) {
                super.write(buf, off, len);
                synchronized (serverOutput) {
                    serverOutput.write(buf, off, len);
                }
            }
        });
        server = StandInServer.start(0, new File("src/test/resources/standin-data.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's requests go to the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Lets the requests in flight finish, for checks that something did not happen. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last code the server wrote to its output for the mobile (the SMS that can't be sent). */
    protected static String codeFor(String mobile) {
        synchronized (serverOutput) {
            Matcher m = Pattern.compile("code for " + mobile + ": (\\d{6})").matcher(serverOutput.toString());
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** The next screen the app opened, started for real. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no screen was opened");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the doctor in as the login screen does: an SMS code, then the app server and the IM. */
    protected static void logIn(final String mobile) throws Exception {
        final String old = codeFor(mobile);
        AuthAPI.getInstance().obtainCode(mobile, "1", new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
            }

            @Override
            public void onFailResponse(JsonResponse response) {
            }
        });
        waitFor(() -> codeFor(mobile) != null && !codeFor(mobile).equals(old));
        final String[] result = {null};
        AlraviaUtil.getInstance().login(mobile, codeFor(mobile), new AlraviaUtil.LoginListener() {
            @Override
            public void onLoginSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onLoginFail(String msg, boolean isEmChatLogin) {
                result[0] = msg;
            }
        });
        waitFor(() -> result[0] != null);
        org.junit.Assert.assertEquals("ok", result[0]);
    }

    /** Stores a logged-in doctor, as the login does, for screens behind it. */
    protected static void loginAs(String doctorId) {
        Preference.getInstance().putString("doctor_id", doctorId);
    }
}
