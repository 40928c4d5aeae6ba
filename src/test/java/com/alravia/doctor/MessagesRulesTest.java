/*
 * Checks the rules and error paths of the messages screens with doctor 1 logged in before each
 * test: contact sorting and letter headers, conversation rows and unread counts, voice notes that
 * are cancelled, resending a failed message, comment paging on resume, profiles closed before
 * their answer, and an account conflict with no screen open. Chat traffic comes from helpers
 * shared with MessagesTest and from inject. Two tests answer the app's requests from a local
 * HttpServer by pointing http.proxyPort at it. They restore the usual network through stop in a
 * finally block, so a failing test cannot leave later ones talking to the local server.
 */
package com.alravia.doctor;

import static com.alravia.doctor.MessagesTest.DOCTOR;
import static com.alravia.doctor.MessagesTest.ZHANG_LI;
import static com.alravia.doctor.MessagesTest.imLogin;
import static com.alravia.doctor.MessagesTest.waitForMessage;
import static com.alravia.doctor.MessagesTest.zhangLi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.function.messages.activity.MessageDoctorProfileActivity;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.messages.activity.MessagesContactsActivity;
import com.alravia.doctor.utils.AlraviaContants;
import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.opp.im.tool.ChatManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The rules and error paths the messages jobs rest on, with doctor 1 (王建华) logged in.
 */
public class MessagesRulesTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void contactsSortByLetterWithHashLastAndOneHeaderPerLetter() throws Exception {
        // Four contacts are expected in the list.
        MessagesContactsActivity contacts = start(MessagesContactsActivity.class, null);
        final RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The first two names get their letters L and Z. The third also starts with Z, so its
        // label is hidden, which null marks here. The name starting with a digit falls under # and
        // sorts last.
        String[] names = {"李娜", "张丽", "赵敏", "88宝妈"};
        String[] labels = {"L", "Z", null, "#"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], rowText(list, i, R.id.name_txt));
            View label = row(list, i).findViewById(R.id.label_txt);
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, label.getVisibility());
            if (labels[i] != null) {
                assertEquals(labels[i], text(label));
            }
        }
    }

    @Test
    public void conversationsSkipEmptyOnesAndReadingClearsTheUnreadCount() throws Exception {
        // Opening and then finishing a chat with gravida 14 leaves a conversation with no
        // messages, which the list must skip.
        start(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(
                new ChatUser("14", "alravia_gravida_14", "赵敏", "", AuthorType.GRAVIDA))).finish();
        // Two messages from the same sender give her row an unread count of 2.
        inject(ZHANG_LI, "一");
        inject(ZHANG_LI, "二");
        // Built through a controller instead of start, so the test can pause and resume it around
        // the opened chat.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.message_linelay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        waitFor(() -> "2".equals(rowText(list, 0, R.id.unread_count)));
        // Only one row: the empty conversation is left out.
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the row opens the chat. Main is paused, the chat finished and main resumed, as
        // when coming back from the chat, and then the unread count is hidden.
        row(list, 0).performClick();
        controller.pause();
        next(main).finish();
        controller.resume();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.unread_count).getVisibility());

        // A message from a new sender adds a second row, and only that chat is unread, so the
        // badge reads 1.
        inject("alravia_gravida_12", "三");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("1", text(main, R.id.emchat_msg_toast));
    }

    @Test
    public void voiceNoteTooShortOrSlidUpIsNotSent() throws Exception {
        // External storage is reported as mounted before the chat screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlraviaChartActivity chat = start(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(zhangLi()));
        View voice = chat.findViewById(R.id.send_voice_btn);
        // A press released at once makes the recording too short.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 300, 0));
        assertEquals("录音时间太短", latestToast());

        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        // Two seconds pass, so this recording is long enough to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Sliding the finger from y = 300 up to y = 150 shows the cancel hint.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 150, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.record_cancel_line).getVisibility());
        // Lifting there hides the hint and sends nothing, so the list stays empty.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 150, 0));
        assertEquals(View.GONE, chat.findViewById(R.id.record_cancel_line).getVisibility());
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getCount());

        // a gesture the system cancels drops its recording: the next short press is too short again
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 300, 0));
        // The recording panel is hidden after the cancel.
        assertEquals(View.GONE, chat.findViewById(R.id.record_line).getVisibility());
        // An instant press after the cancel is still too short, so nothing is sent and the list
        // stays empty.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 300, 0));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 300, 0));
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getCount());
    }

    @Test
    public void chatWithANameStartingWithASpaceKeepsTheContact() throws Exception {
        // A nickname with a leading space is kept as given in the chat contact store.
        start(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(
                new ChatUser("16", "alravia_gravida_16", " 88宝妈", "", AuthorType.GRAVIDA)));
        assertEquals(" 88宝妈", ChatManager.getInstance().getUser("alravia_gravida_16").getNick());
    }

    @Test
    public void conversationFromAnUnknownSenderShowsNothingOfTheRowBefore() throws Exception {
        // One message from a known woman makes her the first row.
        inject(ZHANG_LI, "一");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.message_linelay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        waitFor(() -> "张丽".equals(rowText(list, 0, R.id.name_txt)));

        // a newer message from a phone that sends no sender details takes the first row
        post("http://im-server.example/im/send", "token", imLogin("alravia_gravida_15"), "message",
                "{\"msgId\":\"m15\",\"to\":\"" + DOCTOR + "\",\"type\":\"TXT\",\"chatType\":\"Chat\",\"time\":"
                        + System.currentTimeMillis() + ",\"text\":\"在吗\",\"attrs\":{}}");
        // The new sender's message has an empty attrs object, so its row shows the raw IM account
        // and the message text, not the name of the row it displaced.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("alravia_gravida_15", rowText(list, 0, R.id.name_txt));
        assertEquals("在吗", rowText(list, 0, R.id.content_txt));
    }

    @Test
    public void contactsWithoutTheDoctorGroupShowTheWomenAndNoDoctors() throws Exception {
        // the app server leaves out the group the doctor has no friends in
        HttpServer app = appServer("/doctor/friend/my.json", "{\"gravidas\":[{\"id\":\"11\",\"nickname\":\"张丽\"}]}",
                new CountDownLatch(0));
        // Declared outside the try so the steps after stop can still use them.
        MessagesContactsActivity contacts;
        final RecyclerView list;
        try {
            contacts = start(MessagesContactsActivity.class, null);
            list = (RecyclerView) contacts.findViewById(R.id.list);
            // Waits until the only group present has loaded.
            waitFor(() -> "张丽".equals(rowText(list, 0, R.id.name_txt)));
        } finally {
            stop(app);
        }
        contacts.findViewById(R.id.doctor_txt).performClick();
        // The doctor group has no key in the answer, so switching to it shows an empty list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void profilesLeftBeforeTheirAnswerComesIgnoreIt() throws Exception {
        // The server holds its answer until this latch opens, so both profiles are destroyed
        // first.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer app = appServer("/doctor/friend/detail.json", "{\"id\":\"13\",\"nickname\":\"陈静\",\"avatar\":\"\"}", answer);
        try {
            // Each profile is taken through its full lifecycle to destroy while its request is
            // still waiting.
            Robolectric.buildActivity(MessageWomenInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MessageWomenInfoActivity.class).putExtras(MessageWomenInfoActivity.newBundle("13"))).setup().pause().stop().destroy();
            Robolectric.buildActivity(MessageDoctorProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MessageDoctorProfileActivity.class).putExtras(MessageDoctorProfileActivity.newBundle("2"))).setup().pause().stop().destroy();
            // The answers are released only now, and settle runs them; the test passes if handling
            // them for the destroyed screens throws nothing.
            answer.countDown();
            settle();
        } finally {
            stop(app);
        }
    }

    @Test
    public void doctorProfileThatFailedToLoadIgnoresTaps() throws Exception {
        // Doctor 99's profile fails to load, and settle lets that failure arrive.
        MessageDoctorProfileActivity profile = start(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle("99"));
        settle();
        profile.findViewById(R.id.add_btn).performClick();
        profile.findViewById(R.id.send_btn).performClick();
        // Neither button started an activity.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** The app's requests go to a server answering the path with the object once the gate opens; other paths 404. */
    private static HttpServer appServer(String path, String object, CountDownLatch gate) throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer app = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context path is APP's path plus the given path; any other path has no handler, and
        // the server answers it with 404.
        app.createContext(new URL(APP).getPath() + path, ex -> {
            try {
                // Every request waits at the gate, and a latch of 0 answers at once.
                gate.await();
            } catch (InterruptedException e) {
                // Sets the interrupt flag again and still answers.
                Thread.currentThread().interrupt();
            }
            // Wraps the object in the envelope the app expects, with code 20000.
            byte[] body = ("{\"code\":20000,\"object\":" + object + "}").getBytes("UTF-8");
            // The body length is known, so it is sent with a fixed length.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        app.start();
        // The app's HTTP requests now go to this server's port.
        System.setProperty("http.proxyPort", String.valueOf(app.getAddress().getPort()));
        return app;
    }

    /** Back to the stand-in server. */
    private static void stop(HttpServer app) {
        // The network is restored before the server stops.
        networkBack();
        app.stop(0);
    }

    @Test
    public void failedMessageIsResentFromItsMark() throws Exception {
        // Keeps what imLogin returns, for waitForMessage later to read what the doctor sent her.
        String phone = imLogin(ZHANG_LI);
        AlraviaChartActivity chat = start(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(zhangLi()));
        final ListView list = (ListView) chat.findViewById(R.id.list);
        // The network is taken down inside the try, so networkBack still runs if the wait fails.
        networkDown();
        try {
            ((EditText) chat.findViewById(R.id.message)).setText("在吗");
            chat.findViewById(R.id.btn_send).performClick();
            waitFor(() -> row(list, 0).findViewById(R.id.chat_failed).getVisibility() == View.VISIBLE);
        } finally {
            networkBack();
        }
        // Tapping the failed mark sends the message again.
        row(list, 0).findViewById(R.id.chat_failed).performClick();
        assertEquals("在吗", waitForMessage(phone).get("text").getAsString());
        waitFor(() -> row(list, 0).findViewById(R.id.chat_failed).getVisibility() == View.GONE);
        // The resent message keeps its row, so the list still has one row, not two.
        assertEquals(1, list.getCount());
    }

    @Test
    public void doctorCommentsReloadedOnResumeReplaceThePulledUpPages() throws Exception {
        ActivityController<MessageDoctorProfileActivity> controller = Robolectric.buildActivity(MessageDoctorProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDoctorProfileActivity.class)
                        .putExtras(MessageDoctorProfileActivity.newBundle("1"))).setup();
        MessageDoctorProfileActivity profile = controller.get();
        final ListView comments = (ListView) profile.findViewById(R.id.list);
        // Page 1 holds 10 comments.
        waitFor(() -> comments.getCount() == 10);

        pullUp((RefreshLayout) profile.findViewById(R.id.refresh_layout));
        // The pull up appends page 2, for 13 in all.
        waitFor(() -> comments.getCount() == 13);

        // Resuming reloads page 1, which replaces the 13 rows with 10.
        controller.pause().resume();
        settle();
        assertEquals(10, comments.getCount());
        // The first row is page 1's first comment again.
        assertEquals("医生很耐心，解释得很清楚。", rowText(comments, 0, R.id.comment));
    }

    @Test
    public void accountConflictWithNoScreenOpenPostsANotification() throws Exception {
        // With every activity finished, no screen is open to show the conflict.
        AppManager.getAppManager().finishAllActivity();
        // Logging in to IM again as the doctor's own account conflicts with the app's session.
        imLogin(DOCTOR);
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the notification with id 1.
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("账号在其他设备登陆", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping it opens LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The stored doctor info is cleared.
        assertNull(Preference.getInstance().getObject(AlraviaContants.DOCTOR_INFO, Object.class));
    }
}
