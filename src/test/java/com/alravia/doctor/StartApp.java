package com.alravia.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Starts the stand-in server (stubs/standin/data.json) and then the app as Android would: under Robolectric, with the
 * manifest's Application, from its launcher, reaching the server through the proxy setting. It follows each screen the
 * app opens next and writes a picture of each to screens/. Where a screen waits for a person (the guide, the login) it
 * does what a person does; then it starts the app again, now with a doctor stored.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final String MOBILE = "13800000001";
    private final File screens = new File("screens");
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();
    private int shown;

    @Test
    public void start() throws Exception {
        System.setOut(new PrintStream(new TeeStream(System.out, serverOutput), true, "UTF-8"));
        StandInServer server = StandInServer.start(0, new File("stubs/standin/data.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        screens.mkdirs();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

            Activity last = follow(open(launcher));                  // boot page, guide
            last.findViewById(R.id.enter_btn).performClick();        // the guide's only button
            last = follow(next());                                   // login
            ((EditText) last.findViewById(R.id.phone_number_edit)).setText(MOBILE);
            last.findViewById(R.id.obtain_code_btn).performClick();
            String code = null;
            for (int i = 0; code == null && i < 200; i++) {
                run(50);
                Matcher m = Pattern.compile("code for " + MOBILE + ": (\\d{6})").matcher(serverOutput.toString("UTF-8"));
                code = m.find() ? m.group(1) : null;
            }
            ((EditText) last.findViewById(R.id.authentication_code_edit)).setText(code);
            last.findViewById(R.id.ok_btn).performClick();
            follow(next());                                          // main

            follow(open(launcher));                                  // started again: boot page, main
        } finally {
            server.stop();
        }
    }

    /** Pictures the screen and each screen the app opens after it; answers the last one. */
    private Activity follow(Activity screen) throws Exception {
        Activity last = screen;
        while (screen != null) {
            run(3000);
            picture(screen);
            last = screen;
            screen = next();
        }
        return last;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next screen the app opens within 5 s, null when none. */
    private Activity next() throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return open(intent);
            }
            run(50);
        }
        return null;
    }

    /** Lets the app's clock and its requests go on for the time given. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void picture(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // nothing draws frames here, and fades (Glide's) start at the first draw: draw, let them end, draw again
        root.draw(new Canvas(bitmap));
        run(500);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shown, screen.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.err.println("screen: " + file);
    }

    /** Console output that is also kept, to read the code the stand-in writes for the SMS it can't send. */
    private static class TeeStream extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        TeeStream(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int x) throws IOException {
            a.write(x);
            b.write(x);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) throws IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }
    }
}
