package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.function.diagnosis.fragment.DiagnosisFragment;
import com.alravia.doctor.function.messages.fragment.MessagesFragment;
import com.alravia.doctor.function.mine.activity.MineCouponListActivity;
import com.alravia.doctor.function.mine.fragment.MineFragment;
import com.alravia.doctor.utils.NotificationUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Issue 6, jobs 5 and 6: the main shell after a real login of doctor 1, and the push messages it receives. */
public class MainShellTest extends AppTestBase {

    private static final String DOCTOR = "13800000001";
    private static final String DATA = "src/test/resources/standin-data.json";
    private Context app;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        logIn(DOCTOR);
        // the notifier keeps the context of the first Application it saw; each test has its own
        Field instance = NotificationUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void tabsSwapFragmentsAndCommunityOnlyToasts() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(DiagnosisFragment.class, shown(main).getClass());
        main.findViewById(R.id.message_linelay).performClick();
        assertEquals(MessagesFragment.class, shown(main).getClass());
        main.findViewById(R.id.mine_linelay).performClick();
        assertEquals(MineFragment.class, shown(main).getClass());
        assertEquals(app.getResources().getColor(R.color.color_main), ((TextView) main.findViewById(R.id.mine_txt)).getCurrentTextColor());
        main.findViewById(R.id.community_linelay).performClick();
        assertEquals("该功能尚未开放，敬请期待", latestToast());
        assertEquals(MineFragment.class, shown(main).getClass());
        main.findViewById(R.id.diagnosis_linelay).performClick();
        assertEquals(DiagnosisFragment.class, shown(main).getClass());
    }

    @Test
    public void badgesCountOrdersAndUnreadChats() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        final TextView orders = (TextView) main.findViewById(R.id.diagnosis_msg_toast);
        waitFor(visible(orders));
        assertEquals(String.valueOf(orderRows(main)), orders.getText().toString());

        final TextView chats = (TextView) main.findViewById(R.id.emchat_msg_toast);
        assertEquals(View.GONE, chats.getVisibility());
        main.findViewById(R.id.message_linelay).performClick();
        main.findViewById(R.id.diagnosis_linelay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        post("http://im-server.example/im/inject", "from=alravia_gravida_11&to=alravia_doctor_1&text=" + URLEncoder.encode("医生您好", "UTF-8"));
        post("http://im-server.example/im/inject", "from=alravia_gravida_12&to=alravia_doctor_1&text=" + URLEncoder.encode("在吗", "UTF-8"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(chats.getText().toString()) && chats.getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.message_linelay).performClick();
        assertEquals(View.GONE, chats.getVisibility());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start(MainActivity.class, null);
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_2_click), latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startSendsLocationAndBindsPush() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        start(MainActivity.class, null);
        final String clientId = PushManager.getInstance().getClientid(app);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JsonObject doctor = storedDoctor("1");
                return doctor.has("pointer") && doctor.has("clientId") && clientId.equals(doctor.get("clientId").getAsString());
            }
        });
        JsonObject pointer = storedDoctor("1").getAsJsonObject("pointer");
        assertEquals(39.91, pointer.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.40, pointer.get("longitude").getAsDouble(), 1e-9);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerForcedVersionShowsUpdateDialogWhoseCancelLeaves() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = JsonParser.parseString("{\"id\":9,\"type\":\"DOCTOR\",\"device\":\"ANDROID\",\"version\":\"2.0.8.0\","
                + "\"forced\":true,\"introduce\":\"修复登录问题\",\"filepath\":\"http://app-server.example/files/apk/alravia-doctor-2.0.8.0.apk\"}").getAsJsonObject();
        data.getAsJsonArray("versions").add(version);
        File file = File.createTempFile("standin-forced", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer newer = StandInServer.start(0, file);
        System.setProperty("http.proxyPort", String.valueOf(newer.getPort()));
        try {
            MainActivity main = start(MainActivity.class, null);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("2.0.8.0更新内容如下：\n修复登录问题", ((TextView) dialog.findViewById(R.id.content_txt)).getText().toString());
            dialog.findViewById(R.id.cancel_btn).performClick();
            assertTrue(main.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            newer.stop();
        }
    }

    @Test
    public void newOrderPushPostsNotificationAndReloadsOrders() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listsOrder(main, "401");
            }
        });
        // meanwhile another doctor takes order 401
        post("http://app-server.example/xrit/api/doctor/account/add.json", "doctorId=2&gravidaId=11&tradeId=401");

        push("{\"type\":11,\"content\":{\"tradeId\":401,\"gravidaId\":11,\"documentId\":\"201\",\"nickname\":\"张丽\"}}");
        Notification n = onlyNotification();
        assertEquals("优贝贝", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("收到诊断请求", n.extras.getString(Notification.EXTRA_TEXT));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !listsOrder(main, "401");
            }
        });
    }

    @Test
    public void newOrderPushRingsInsteadWhileDiagnosing() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        final ListView unfinished = (ListView) main.findViewById(R.id.uncomplete_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unfinished.getChildCount() > 0;
            }
        });
        unfinished.getChildAt(0).findViewById(R.id.ok_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Activity diagnosing = next(main);
        assertEquals(LandscapeDiagnosisActivity.class, diagnosing.getClass());

        final MediaPlayer[] ring = new MediaPlayer[1];
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                ring[0] = player;
            }
        });
        push("{\"type\":0,\"content\":{\"title\":\"系统订单\",\"content\":\"您有新的系统订单\",\"gravidaId\":\"12\"}}");
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(ring[0].isPlaying());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void couponPushPostsNotificationToCouponList() throws Exception {
        push("{\"type\":2,\"content\":{\"title\":\"优惠券到账\",\"content\":\"您收到一张10元优惠券\"}}");
        Notification n = onlyNotification();
        assertEquals("优惠券到账", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您收到一张10元优惠券", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MineCouponListActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void clientIdPushIsBoundToDoctor() throws Exception {
        Intent intent = getuiIntent();
        intent.putExtra("action", PushConsts.GET_CLIENTID);
        intent.putExtra("clientid", "cid-from-getui");
        app.sendBroadcast(intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JsonObject doctor = storedDoctor("1");
                return doctor.has("clientId") && "cid-from-getui".equals(doctor.get("clientId").getAsString());
            }
        });
    }

    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The orders the diagnosis tab lists: unfinished, system and user rows. */
    private static int orderRows(MainActivity main) {
        int rows = 0;
        for (int id : new int[]{R.id.uncomplete_list, R.id.system_list, R.id.list}) {
            rows += ((ListView) main.findViewById(id)).getAdapter().getCount();
        }
        return rows;
    }

    private static boolean listsOrder(MainActivity main, String orderId) {
        for (int id : new int[]{R.id.uncomplete_list, R.id.system_list, R.id.list}) {
            Adapter adapter = ((ListView) main.findViewById(id)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (orderId.equals(((DoctorOrder) adapter.getItem(i)).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /** A pass-through message, sent as the Getui stand-in sends its broadcasts. */
    private void push(String payload) {
        Intent intent = getuiIntent();
        intent.putExtra("action", PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task-1");
        intent.putExtra("messageid", "msg-1");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent getuiIntent() {
        return new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** What the stand-in server holds for the doctor (its store is not served as such). */
    private static JsonObject storedDoctor(String id) throws Exception {
        for (JsonElement e : server.getData().getAsJsonArray("doctors")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no doctor " + id);
    }

    /** A form POST from outside the app (another device), through the proxy like the app's. */
    private static void post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
