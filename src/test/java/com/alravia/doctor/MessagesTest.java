/*
 * Drives the messages screens in Robolectric with doctor 1 logged in before every test. Each test
 * starts an activity, clicks or touches its views and checks shown text, toasts and started
 * intents. Server-side effects arrive through inject, which sends a message to the doctor, and
 * through posts to the IM endpoints made from a second phone's session. imLogin opens that session
 * and returns a token, and waitForMessage then uses the token to poll the second phone for what
 * the app sent. The token must therefore come first, and each waitForMessage call waits for the
 * next message to arrive.
 */
package com.alravia.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.function.messages.activity.AddContactActivity;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.function.messages.activity.MessageDoctorProfileActivity;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.messages.activity.MessagesContactsActivity;
import com.alravia.doctor.utils.AlraviaContants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlelin.library.activity.DisplayPhotoActivity;
import com.zenlelin.library.util.Preference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The messages tab's jobs: conversations, contacts, adding contacts, profiles, the chat and the account conflict,
 * against the stand-in server and its IM part, with doctor 1 (王建华) logged in.
 */
public class MessagesTest extends AppTestBase {

    /**
     * The doctor's IM account id, the receiver of every injected message and the target of acks
     * from the second phone.
     */
    static final String DOCTOR = "alravia_doctor_1";
    /**
     * IM account id of the patient used as chat partner, matching the id "11" and the account
     * given in zhangLi.
     */
    static final String ZHANG_LI = "alravia_gravida_11";
    /**
     * Base URL of the IM endpoints; the helpers append /login, /fetch and /ack to it.
     */
    private static final String IM = "http://im-server.example/im";

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test begins with doctor 1's session and IM login already
        // in place.
        logIn("13800000001");
    }

    @Test
    public void conversationsNewestFirstWithBadgesAndOpenTheChat() throws Exception {
        inject(ZHANG_LI, "第一条");
        // A short pause so the second injected message gets a later time than the first, which
        // makes the newest-first order checked below certain.
        Thread.sleep(5);
        inject("alravia_gravida_12", "第二条");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.message_linelay).performClick();
        // Idles the main looper so the tab switch and its list setup run before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // Waiting for the earlier sender in row 1 also proves the later sender is above it in row
        // 0.
        waitFor(() -> "张丽".equals(rowText(list, 1, R.id.name_txt)));
        assertEquals("李娜", rowText(list, 0, R.id.name_txt));
        assertEquals("第二条", rowText(list, 0, R.id.content_txt));

        // A newer message from the ZHANG_LI account moves that conversation back to the top; its
        // badge then counts both of that account's unread messages, 1 + 1 = 2.
        inject(ZHANG_LI, "第三条");
        waitFor(() -> "张丽".equals(rowText(list, 0, R.id.name_txt)));
        assertEquals("第三条", rowText(list, 0, R.id.content_txt));
        assertEquals("2", rowText(list, 0, R.id.unread_count));

        // Opening a row starts the chat, whose title names the partner of that row.
        row(list, 0).performClick();
        assertEquals("与张丽聊天中", text(next(main), R.id.toolbar_title));
    }

    @Test
    public void contactsTabsLetterBarFilterAndChat() throws Exception {
        MessagesContactsActivity contacts = start(MessagesContactsActivity.class, null);
        final RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list);
        waitFor(() -> "李娜".equals(rowText(list, 0, R.id.name_txt)));
        assertEquals("2025-07-30", rowText(list, 0, R.id.content_txt));

        View bar = contacts.findViewById(R.id.fast_scroller);
        // The letter bar is split into 27 equal slots, and 25.5/27 of its height is the middle of
        // slot 25, the one asserted as Z. With a 270 px bar the touch falls at y = 255, inside
        // slot 25 (250 to 260).
        float zRow = bar.getHeight() * 25.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, zRow, 0));
        assertEquals("Z", text(contacts, R.id.fast_position));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.fast_position).getVisibility());

        // The doctor tab narrows the list to the single doctor contact and shows that doctor's
        // description in the content line.
        contacts.findViewById(R.id.doctor_txt).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("测试医生", rowText(list, 0, R.id.name_txt));
        assertEquals("测试账户，用于审核演示。", rowText(list, 0, R.id.content_txt));

        contacts.findViewById(R.id.gravida_txt).performClick();
        ((EditText) contacts.findViewById(R.id.search_edit)).setText("赵");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, bar.getVisibility());
        row(list, 0).performClick();
        assertEquals("与赵敏聊天中", text(next(contacts), R.id.toolbar_title));
    }

    @Test
    public void addContactSearchesWomenAndDoctors() throws Exception {
        AddContactActivity add = start(AddContactActivity.class, null);
        EditText search = (EditText) add.findViewById(R.id.search_et);
        // Searching with an empty field is refused with a toast and no request is made.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", latestToast());

        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView women = (RecyclerView) add.findViewById(R.id.women_list);
        waitFor(() -> "李娜".equals(rowText(women, 0, R.id.name_txt)));
        assertEquals(1, women.getAdapter().getItemCount());
        assertEquals("孕期36周1天", rowText(women, 0, R.id.status_txt));

        add.findViewById(R.id.category).performClick();
        // Item 1 of the category popup switches the search to doctors, so the doctor list is
        // filled and the women section is hidden.
        popupList().performItemClick(null, 1, 1);
        assertEquals("医生", text(add, R.id.category));
        search.setText("测试");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView doctors = (RecyclerView) add.findViewById(R.id.doctor_list);
        waitFor(() -> "测试医生".equals(rowText(doctors, 0, R.id.name_txt)));
        assertEquals(View.GONE, add.findViewById(R.id.women_linelay).getVisibility());
        row(doctors, 0).performClick();
        final Activity profile = next(add);
        waitFor(() -> "测试医生".equals(text(profile, R.id.name)));
    }

    @Test
    public void profilesAddAndDeleteTheFriendAndSendAMessage() throws Exception {
        // The woman's profile is opened by id "13"; her name and due date load from the server.
        final MessageWomenInfoActivity woman = start(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle("13"));
        waitFor(() -> "陈静".equals(text(woman, R.id.name_txt)));
        assertEquals("2025-08-05", text(woman, R.id.pre_production_period_txt));
        woman.findViewById(R.id.add_btn).performClick();
        waitFor(() -> "添加好友成功".equals(latestToast()));
        assertEquals(View.VISIBLE, woman.findViewById(R.id.delete_btn).getVisibility());

        // A fresh profile instance for the same id shows the delete button only if the friendship
        // added above was stored on the server.
        final MessageWomenInfoActivity again = start(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle("13"));
        waitFor(() -> again.findViewById(R.id.delete_btn).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> "删除好友成功".equals(latestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.add_btn).getVisibility());
        // Sending a message from a profile opens the chat whether or not the person is still a
        // friend.
        again.findViewById(R.id.send_btn).performClick();
        assertEquals("与陈静聊天中", text(next(again), R.id.toolbar_title));

        // Doctor 2's profile loads its two comments and its name together, so the waitFor
        // condition checks both.
        final MessageDoctorProfileActivity doctor = start(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle("2"));
        final ListView comments = (ListView) doctor.findViewById(R.id.list);
        waitFor(() -> comments.getCount() == 2 && "测试医生".equals(text(doctor, R.id.name)));
        assertEquals("测试医生回复很快。", rowText(comments, 0, R.id.comment));
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.delete_btn).getVisibility());
        doctor.findViewById(R.id.send_btn).performClick();
        assertEquals("与测试医生聊天中", text(next(doctor), R.id.toolbar_title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatSendsTextPictureAndVoiceReceivesAndShowsMarks() throws Exception {
        // Marks external storage as mounted so the picture and voice paths that check for it can
        // proceed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(MainActivity.class, null);
        // MainActivity stores the doctor's ongoing diagnosis order in preferences; the chat needs
        // it to show the diagnosing banner, so the test waits for it first.
        waitFor(() -> Preference.getInstance().getString(AlraviaContants.DIAGNOSISING_ORDER).length() > 0);
        final AlraviaChartActivity chat = start(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(zhangLi()));
        assertEquals("您正在对张丽进行诊断", text(chat, R.id.diagnosising_txt));
        chat.findViewById(R.id.diagnosising_txt).performClick();
        assertEquals(LandscapeDiagnosisActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // The patient's account logs in on a second phone; the token lets the test read what
        // arrives there and acknowledge it.
        String phone = imLogin(ZHANG_LI);
        final ListView list = (ListView) chat.findViewById(R.id.list);
        ((EditText) chat.findViewById(R.id.message)).setText("你好");
        // The text row appears at once at index 0, before the server answers.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("你好", rowText(list, 0, R.id.chat_text));
        JsonObject sent = waitForMessage(phone);
        assertEquals("你好", sent.get("text").getAsString());
        waitFor(() -> "已送达".equals(rowText(list, 0, R.id.chat_ack)));
        // An ack from the second phone naming the sent msgId moves the row's mark from delivered
        // to read.
        post(IM + "/ack", "token", phone, "to", DOCTOR, "msgId", sent.get("msgId").getAsString());
        waitFor(() -> "已读".equals(rowText(list, 0, R.id.chat_ack)));

        inject(ZHANG_LI, "医生好");
        // The message injected from the patient becomes row 1, below the doctor's own row.
        waitFor(() -> list.getCount() == 2);
        assertEquals("医生好", rowText(list, 1, R.id.chat_text));
        row(list, 1).findViewById(R.id.chat_avatar).performClick();
        // The profile fills its name only after loading, so textWhenLoaded waits for it.
        assertEquals("张丽", textWhenLoaded(next(chat), R.id.name_txt));

        chat.findViewById(R.id.btn_msg_add).performClick();
        chat.findViewById(R.id.send_picture_btn).performClick();
        // The picture button starts an ACTION_PICK for a result; answering with a file Uri lets
        // the chat send that image.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("photo"))));
        final View picture = row(list, 2).findViewById(R.id.chat_picture);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The image row shows immediately as row 2, and the second phone receives a message of
        // type IMAGE.
        assertEquals("IMAGE", waitForMessage(phone).get("type").getAsString());
        // decoded under native graphics, as in the start, it replaces the placeholder and opens
        waitFor(() -> picture.getTag() != null);
        picture.performClick();
        assertEquals(DisplayPhotoActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        View voice = chat.findViewById(R.id.send_voice_btn);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The voice button is held for 2100 ms of main-looper time, so the row reads 2" and the
        // sent message has length 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("2\"", rowText(list, 3, R.id.chat_voice_length));
        assertEquals(2, waitForMessage(phone).get("length").getAsInt());
    }

    @Test
    public void accountConflictLogsOutAndAsksToLogInAgain() throws Exception {
        // Any screen on top receives the conflict, so a contacts screen is started before the
        // doctor's own account logs in on another phone.
        Activity screen = start(MessagesContactsActivity.class, null);
        imLogin(DOCTOR);
        // shown on the IM's callback thread, which loops for it: wait until it is on screen
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's own handler is taken by reflection so the OK tap can run on the thread that
        // shows the dialog.
        Handler dialogThread = (Handler) ReflectionHelpers.getField(dialog, "mHandler");
        assertEquals("账号在其他设备登陆，请重新登陆。", text(dialog.findViewById(R.id.message)));
        // The logout happens before any tap: the stored doctor is already gone and the logout flag
        // is set while the dialog is showing.
        assertNull(Preference.getInstance().getObject(AlraviaContants.DOCTOR_INFO, Object.class));
        assertTrue(Preference.getInstance().getBoolean(AlraviaContants.LOGOUT_STATE));

        // tapped on the thread that shows it, as a device does; closing the dialog ends that thread's loop
        dialogThread.post(() -> dialog.findViewById(R.id.ok_btn).performClick());
        // Waits up to 5 seconds for the dialog thread to end; it ends only after the tap closes
        // the dialog.
        dialogThread.getLooper().getThread().join(5000);
        assertFalse(dialogThread.getLooper().getThread().isAlive());
        // Confirming also finishes the underlying screen and starts the login screen.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    static ChatUser zhangLi() {
        // The id "11" and the account match ZHANG_LI, so the chat opened with this user is the
        // same conversation inject writes to.
        return new ChatUser("11", ZHANG_LI, "张丽", "http://app-server.example/files/avatar/gravida-11.png", AuthorType.GRAVIDA);
    }

    /** Logs the account in to the IM on another phone; answers the session token. */
    static String imLogin(String user) throws Exception {
        return post(IM + "/login", "user", user, "password", AlraviaContants.EASEMOB_PASSWORD).get("token").getAsString();
    }

    /** The next message that reaches the other phone. */
    static JsonObject waitForMessage(String token) throws Exception {
        // A one-element array lets the lambda store its result, since a lambda can only use
        // effectively final locals.
        final JsonObject[] found = {null};
        waitFor(() -> {
            // One fetch can return several events of other kinds; only events of kind message
            // count, and the last one in the batch is kept.
            for (JsonElement e : post(IM + "/fetch", "token", token).getAsJsonArray("events")) {
                if ("message".equals(e.getAsJsonObject().get("kind").getAsString())) {
                    found[0] = e.getAsJsonObject();
                }
            }
            // The waitFor condition stays false until a message event has been seen, so the wait
            // covers delivery delay.
            return found[0] != null;
        });
        return found[0];
    }

    private static String textWhenLoaded(final Activity activity, final int id) throws Exception {
        // Waits until the view shows any text, then reads it again for the caller.
        waitFor(() -> text(activity, id).length() > 0);
        return text(activity, id);
    }
}
