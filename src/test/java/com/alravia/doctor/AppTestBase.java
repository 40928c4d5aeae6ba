package com.alravia.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.utils.AlraviaUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;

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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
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

    /** The app server's API, as the app's requests name it. */
    protected static final String APP = BuildConfig.ZIJING_API_HOST + "/api";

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

    /** No network: the app's proxy leads to a port where nothing answers, until {@link #networkBack}. */
    protected static void networkDown() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The app's proxy leads to the stand-in server again. */
    protected static void networkBack() {
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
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

    /** The next screen, once the request before it was answered. */
    protected static Activity opened(final Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    /** The diagnosis tab's view on the main screen: the messages list, placed hidden beside it, has ids of the same names. */
    protected static View diagnosisTab(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("diagnosis").getView();
    }

    /** The row view at the position of a ListView or RecyclerView, laid out. */
    protected static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }
        ListView listView = (ListView) list;
        shadowOf(listView).populateItems();
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    protected static String rowText(View list, int position, int id) {
        View row = row(list, position);
        return row == null ? null : text(row, id);
    }

    /** The list of the drop-down shown last. */
    protected static ListView popupList() {
        return findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** A finger drawn up over a list at its end, which the refresh layout answers with the next page. */
    protected static void pullUp(RefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // to the end of the list, the child that is not the spinner
            if (!(layout.getChildAt(i) instanceof ImageView)) {
                layout.getChildAt(i).scrollBy(0, 100000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** A small picture file on the device, as the photo wall or the gallery hands it over. */
    protected static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A form POST from outside the app (another phone or doctor, a look at the server), through the proxy; its JSON answer. */
    protected static JsonObject post(String url, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    /** A pregnant woman's message to doctor 1: POST im/inject, as the README shows. */
    protected static void inject(String from, String text) throws Exception {
        post("http://im-server.example/im/inject", "from", from, "to", "alravia_doctor_1", "text", text);
    }

    /** What the stand-in server holds for the doctor. */
    protected static JsonObject storedDoctor(String id) {
        for (JsonElement e : server.getData().getAsJsonArray("doctors")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no doctor " + id);
    }

    /** Adds a newer doctor app version to the server, for the time a test runs (removeVersion takes it out). */
    protected static void addVersion(String version, boolean forced) {
        JsonObject v = new JsonObject();
        v.addProperty("type", "DOCTOR");
        v.addProperty("device", "ANDROID");
        v.addProperty("version", version);
        v.addProperty("forced", forced);
        v.addProperty("introduce", "双胎报告导出");
        v.addProperty("filepath", "http://app-server.example/files/apk/alravia-doctor-2.0.7.2.apk");
        server.getData().getAsJsonArray("versions").add(v);
    }

    protected static void removeVersion() {
        JsonArray versions = server.getData().getAsJsonArray("versions");
        versions.remove(versions.size() - 1);
    }
}
