/*
 * Drives MainActivity after a real login of doctor 1: switching bottom tabs, the unread-chat
 * badge, leaving with two back presses, reporting location and push client id to the server, the
 * forced-update dialog, and how pass-through push messages become notifications, a ring or a
 * reload of the order lists. The @Before method logs in again before each test. Push messages are
 * sent as broadcasts limited to the app's own package, carrying the action and extras the push SDK
 * uses. Checks that depend on server answers poll with waitFor; checks that depend only on work
 * posted to the main thread idle the main looper first.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.google.gson.JsonObject;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The main shell after a real login of doctor 1, and the push messages it receives. */
public class MainShellTest extends AppTestBase {

    /**
     * Application context taken afresh in logIn for every test, used for system services and
     * broadcasts.
     */
    private Context app;

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // This phone number belongs to doctor 1, whose server record storedDoctor("1") reads
        // later.
        logIn("13800000001");
    }

    @Test
    public void tabsSwapFragmentsAndCommunityOnlyToasts() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The diagnosis tab is the one shown at start.
        assertEquals(DiagnosisFragment.class, shown(main).getClass());
        main.findViewById(R.id.message_linelay).performClick();
        assertEquals(MessagesFragment.class, shown(main).getClass());
        main.findViewById(R.id.mine_linelay).performClick();
        assertEquals(MineFragment.class, shown(main).getClass());
        // The chosen tab's label takes color_main.
        assertEquals(app.getResources().getColor(R.color.color_main), ((TextView) main.findViewById(R.id.mine_txt)).getCurrentTextColor());
        // The community tab only shows a toast and leaves the mine fragment in place.
        main.findViewById(R.id.community_linelay).performClick();
        assertEquals("该功能尚未开放，敬请期待", latestToast());
        assertEquals(MineFragment.class, shown(main).getClass());
        main.findViewById(R.id.diagnosis_linelay).performClick();
        assertEquals(DiagnosisFragment.class, shown(main).getClass());
    }

    @Test
    public void chatBadgeCountsUnreadChatsAndTheMessagesTabClearsIt() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        final TextView chats = (TextView) main.findViewById(R.id.emchat_msg_toast);
        // The badge starts hidden.
        assertEquals(View.GONE, chats.getVisibility());
        // right after the start, the messages tab never opened
        shadowOf(Looper.getMainLooper()).idle();
        // One message from each of two senders makes the badge read 2.
        inject("alravia_gravida_11", "医生您好");
        inject("alravia_gravida_12", "在吗");
        waitFor(() -> "2".equals(chats.getText().toString()) && chats.getVisibility() == View.VISIBLE);
        // Opening the messages tab hides the badge at once, with no wait.
        main.findViewById(R.id.message_linelay).performClick();
        assertEquals(View.GONE, chats.getVisibility());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = start(MainActivity.class, null);
        // The first press only shows a toast; the second finishes the activity.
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
        // The location fix is in place before MainActivity starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        start(MainActivity.class, null);
        // The client id the push SDK gives in this environment, which the server record must end
        // up holding.
        final String clientId = PushManager.getInstance().getClientid(app);
        // Polls doctor 1's server record until both the location and this client id have arrived,
        // in either order.
        waitFor(() -> {
            JsonObject doctor = storedDoctor("1");
            return doctor.has("pointer") && doctor.has("clientId") && clientId.equals(doctor.get("clientId").getAsString());
        });
        JsonObject pointer = storedDoctor("1").getAsJsonObject("pointer");
        // Coordinates are compared with a tolerance of 1e-9.
        assertEquals(39.91, pointer.get("latitude").getAsDouble(), 1e-9);
        assertEquals(116.40, pointer.get("longitude").getAsDouble(), 1e-9);
        // With no version added in this test, the start shows no update dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerForcedVersionShowsUpdateDialogWhoseCancelLeaves() throws Exception {
        // Adds a forced newer version to the server; the finally block removes it so later tests
        // do not meet it.
        addVersion("2.0.7.3", true);
        try {
            MainActivity main = start(MainActivity.class, null);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The content shows the version number, then the release notes on the next line.
            assertEquals("2.0.7.3更新内容如下：\n双胎报告导出", text(dialog.findViewById(R.id.content_txt)));
            dialog.findViewById(R.id.cancel_btn).performClick();
            // Cancelling a forced update finishes the main screen.
            assertTrue(main.isFinishing());
        } finally {
            removeVersion();
        }
    }

    @Test
    public void newOrderPushPostsNotificationAndReloadsOrders() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        // Waits until order 401 appears in one of the three diagnosis lists.
        waitFor(() -> listsOrder(main, "401"));
        // meanwhile another doctor takes order 401
        post(APP + "/doctor/account/add.json", "doctorId", "2", "gravidaId", "11", "tradeId", "401");

        // A type 11 push names order 401, which another doctor has just taken.
        push("{\"type\":11,\"content\":{\"tradeId\":401,\"gravidaId\":11,\"documentId\":\"201\",\"nickname\":\"张丽\"}}");
        // Fails unless exactly one notification was posted.
        Notification n = onlyNotification();
        assertEquals("优贝贝", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("收到诊断请求", n.extras.getString(Notification.EXTRA_TEXT));
        // Order 401 vanishing shows that the lists were fetched again after the push.
        waitFor(() -> !listsOrder(main, "401"));
    }

    @Test
    public void newOrderPushRingsInsteadWhileDiagnosing() throws Exception {
        // An open diagnosis screen changes how a new-order push is signalled.
        start(LandscapeDiagnosisActivity.class, LandscapeDiagnosisActivity.newBundle(new DoctorOrder("11", "204", "1204")));

        final MediaPlayer[] ring = new MediaPlayer[1];
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Registers the default notification sound as a 1000 ms item so the shadow player can
        // prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeps the player the app creates, since the test has no other handle on it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
        // A type 0 push announces a new system order.
        push("{\"type\":0,\"content\":{\"title\":\"系统订单\",\"content\":\"您有新的系统订单\",\"gravidaId\":\"12\"}}");
        // The phone vibrates for 1000 ms.
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(ring[0].isPlaying());
        // While diagnosing, the push rings instead of posting a notification.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void couponPushPostsNotificationToCouponList() throws Exception {
        // the notifier keeps the context of the first Application it saw; each test has its own
        Field instance = NotificationUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Null is set on the static field, so the instance kept from an earlier test is dropped.
        instance.set(null, null);
        push("{\"type\":2,\"content\":{\"title\":\"优惠券到账\",\"content\":\"您收到一张10元优惠券\"}}");
        Notification n = onlyNotification();
        assertEquals("优惠券到账", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您收到一张10元优惠券", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the coupon list.
        assertEquals(MineCouponListActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void clientIdPushIsBoundToDoctor() throws Exception {
        Intent intent = getuiIntent();
        // GET_CLIENTID is the action that carries a new client id in the clientid extra.
        intent.putExtra("action", PushConsts.GET_CLIENTID);
        intent.putExtra("clientid", "cid-from-getui");
        app.sendBroadcast(intent);
        // Polls doctor 1's server record until it holds this client id.
        waitFor(() -> {
            JsonObject doctor = storedDoctor("1");
            return doctor.has("clientId") && "cid-from-getui".equals(doctor.get("clientId").getAsString());
        });
    }

    private static Fragment shown(MainActivity main) {
        // A click's fragment transaction is committed later on the main thread, so the looper is
        // idled before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean listsOrder(MainActivity main, String orderId) {
        // Searches the diagnosis tab's three order lists and returns at the first match; every
        // item is cast to DoctorOrder.
        for (int id : new int[]{R.id.uncomplete_list, R.id.system_list, R.id.list}) {
            Adapter adapter = ((ListView) diagnosisTab(main).findViewById(id)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (orderId.equals(((DoctorOrder) adapter.getItem(i)).getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A pass-through message, sent as the Getui stand-in sends its broadcasts. */
    private void push(String payload) {
        // The payload goes as UTF-8 bytes with fixed task and message ids; idling the looper
        // afterwards delivers the broadcast and runs what it posts before push returns.
        Intent intent = getuiIntent();
        intent.putExtra("action", PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task-1");
        intent.putExtra("messageid", "msg-1");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent getuiIntent() {
        // The action name is built from the package name, and setPackage keeps the broadcast
        // inside the app.
        return new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Fails unless exactly one notification was posted, then returns it.
     */
    private Notification onlyNotification() {
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
