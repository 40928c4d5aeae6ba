/*
 * Runs a chat screen between the doctor whose profile is kept in preferences and one contact,
 * built on the Easemob chat SDK. The contact arrives as JSON in the launch bundle and is decoded
 * in receiveDataFromPreActivity. initData then creates the MessageAdapter and opens the contact's
 * EMConversation, and initComponent and initListener depend on both. Text, voice and image sends
 * each build an EMMessage, stamp it via setAttribute, append it to the shared conversation and
 * refresh the adapter. Three receivers registered in initComponent refresh the list on new
 * messages, read acks and delivery acks, and onDestroy unregisters them.
 */
package com.alravia.doctor.function.messages.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.KeyBoardUtils;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.SdCardUtil;
import com.zenlelin.opp.im.tool.ChatManager;
import com.zenlelin.opp.im.tool.VoicePlayClickListener;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.function.messages.adapter.MessageAdapter;
import com.alravia.doctor.utils.MediaRecordUtil;

import java.io.File;
import java.util.List;

public class AlraviaChartActivity extends FrameActivity {

    //跳转页面的bundle参数标签
    private static final String KEY_CHAT_TYPE = "key_chart_type";
    /**
     * Bundle keys written by newBundle and read back in receiveDataFromPreActivity; the two must
     * stay in step.
     */
    private static final String KEY_CHAT_USER = "key_chat_user";

    //环信消息的intent key
    private static final String KEY_EMMESSAGE_MSGID = "msgid";
    /**
     * Extra names that all three broadcast receivers read from the SDK's intents: the message id
     * and the sender's user name.
     */
    private static final String KEY_EMMESSAGE_FROM = "from";


    /**
     * Values stored under KEY_CHAT_TYPE. Only CHATTYPE_SINGLE builds an adapter in initData, and
     * CHATTYPE_GROUP only switches outgoing messages to group chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    /**
     * Request code for the gallery pick; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_SELF = 0;

    /**
     * These fields are filled by the generated injector, and each id must exist in the layout
     * returned by getLayoutId.
     */
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.list)
    ListView mList;
    @InjectView(R.id.btn_msg_add)
    ImageView mMsgAddBtn;
    @InjectView(R.id.message)
    EditText mMessageEdt;
    @InjectView(R.id.btn_emoj)
    ImageView mEmojBtn;
    @InjectView(R.id.btn_send)
    Button mSendBtn;
    @InjectView(R.id.send_picture_btn)
    LinearLayout mSendPictureBtn;
    @InjectView(R.id.send_voice_btn)
    LinearLayout mSendVoiceBtn;
    @InjectView(R.id.bottom_tool_rel)
    RelativeLayout mBottomToolRel;
    @InjectView(R.id.record_img)
    ImageView mRecordImg;
    @InjectView(R.id.record_line)
    RelativeLayout mRecordLine;
    @InjectView(R.id.record_cancel_line)
    LinearLayout mRecordCancelLine;
    @InjectView(R.id.diagnosising_txt)
    TextView mDiagnosisingTxt;

    //intent传过来的参数
    private int chatType;
    private ChatUser chatUser;

    /**
     * Opened in initData from the contact's chat id. sendText, sendVoice, sendPicture and
     * resendMessage all read it or append to it, while the ack receivers look up their own
     * conversation by sender.
     */
    private EMConversation conversation; // 当前的会话

    //语音
    private boolean hasRecordPermission = false;//是否有录音的权限

    /**
     * Raw screen Y, in pixels, where the voice button was pressed. ACTION_MOVE compares the
     * finger's position against it to detect the slide-up cancel gesture.
     */
    private int anchor;
    /**
     * True while releasing the voice button should send the recording. It becomes false once the
     * finger is more than 100 pixels above anchor.
     */
    private boolean isRecordSave;

    /**
     * Handed to VoiceRecorder. Its handleMessage is empty, so any message posted to it is ignored.
     */
    private Handler micImageHandler;

    private VoiceRecorder voiceRecorder;

    /**
     * Created in initData only for single chats. initComponent, initListener and every receiver
     * use it.
     */
    private MessageAdapter adapter;

    /**
     * Builds the launch bundle. The contact travels as a JSON string made by JsonUtil and is
     * decoded with the same utility, and the chat type is always CHATTYPE_SINGLE.
     */
    public static Bundle newBundle(ChatUser chatUser) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_USER, JsonUtil.toJson(chatUser));
        bundle.putInt(KEY_CHAT_TYPE, CHATTYPE_SINGLE);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alravia_chart_layout;
    }


    @Override
    protected void receiveDataFromPreActivity() {
        // Without extras chatType stays 0 and chatUser stays null. chatUser is read only for
        // single chats.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chatType = bundle.getInt(KEY_CHAT_TYPE);
            if (chatType == CHATTYPE_SINGLE) {
                chatUser = JsonUtil.fromJson(bundle.getString(KEY_CHAT_USER), ChatUser.class);
            }
        }
    }

    @Override
    protected void initData() {
        // The adapter is built from the contact's chat id, nickname and avatar plus the chat type,
        // with an empty string as the last argument.
        if (chatType == CHATTYPE_SINGLE) {
            adapter = new MessageAdapter(this, chatUser.getEMuserId(), chatUser.getNickName(), chatUser.getAvatar(), chatType, "");
        }

        // Orders under diagnosis, read from preferences as a list. The result may be null, which
        // initComponent checks before searching it.
        diagnosisOrderList = preference.getObject("diagnosising_order", new TypeToken<List<DoctorOrder>>() {
        });

        // Registers the contact's chat id, nickname, avatar, numeric user id (as a string) and
        // type key with ChatManager.
        ChatManager.getInstance().updateInfo(chatUser.getEMuserId(), chatUser.getNickName(), chatUser.getAvatar(), String.valueOf(chatUser.getUserId()), chatUser.getType().getKey());

        // 获取此会话的所有消息
        conversation = EMChatManager.getInstance().getConversation(chatUser.getEMuserId());

        // Clears the conversation's unread count as the screen opens.
        conversation.resetUnsetMsgCount();
        isRecordSave = true;
        micImageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        // The recorder is created once and reused for every press of the voice button.
        voiceRecorder = new VoiceRecorder(micImageHandler);
    }

    private List<DoctorOrder> diagnosisOrderList;
    private DoctorOrder doctorOrder;

    @Override
    protected void initComponent() {
        setToolbar(mToolbar, R.drawable.message_icon_man);

        // Relies on initData having created the adapter.
        mList.setAdapter(adapter);
        mToolbarTitle.setText("与" + chatUser.getNickName() + "聊天中");
        // Only GRAVIDA contacts are matched against the stored orders. The first order whose
        // getGravidaDTO id equals the contact's user id becomes doctorOrder and reveals the
        // banner. With no match doctorOrder stays null and the banner keeps its layout visibility.
        if (chatUser.getType() == AuthorType.GRAVIDA && diagnosisOrderList != null) {
            for (DoctorOrder order : diagnosisOrderList) {
                if (chatUser.getUserId().equals(order.getGravidaDTO().getId())) {
                    doctorOrder = order;
                    mDiagnosisingTxt.setText("您正在对" + chatUser.getNickName() + "进行诊断");
                    mDiagnosisingTxt.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Posted so the selection runs after the list has laid out the adapter's rows, which
        // brings the newest message into view.
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.setSelection(adapter.getCount() - 1);
            }
        });

        // Probes recording once at start, so a granted permission is known before the first press.
        if (!hasRecordPermission)//当前没有录音权限
        {
            if (MediaRecordUtil.getInstance().prepare() == MediaRecordUtil.Status.ok)
                hasRecordPermission = true;
        }
        // The receivers are registered here and unregistered in onDestroy.
        initReceiver();
    }

    @Override
    protected void initListener() {
        // The toolbar image opens the contact's profile screen, chosen by contact type. Types
        // other than GRAVIDA and DOCTOR do nothing.
        setToolbarImgListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatUser.getType() == AuthorType.GRAVIDA) {
                    openActivityNotClose(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle(chatUser.getUserId()));
                } else if (chatUser.getType() == AuthorType.DOCTOR) {
                    openActivityNotClose(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle(chatUser.getUserId()));
                }
            }
        });

        adapter.setAvatarClickListener(new MessageAdapter.onAvatarClickListener() {
            @Override
            public void onAvatarClick(EMMessage.Direct from) {
                // RECEIVE means the avatar belongs to the contact. Any other direction is the
                // doctor's own message, so the doctor's profile opens, using the id from
                // preferences.
                if (from == EMMessage.Direct.RECEIVE) {
                    if (chatUser.getType() == AuthorType.GRAVIDA) {
                        openActivityNotClose(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle(chatUser.getUserId()));
                    } else if (chatUser.getType() == AuthorType.DOCTOR) {
                        openActivityNotClose(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle(chatUser.getUserId()));
                    }
                } else {
                    openActivityNotClose(MessageDoctorProfileActivity.class, MessageDoctorProfileActivity.newBundle(preference.getString("doctor_id")));
                }
            }
        });

        // Touching the input hides the tools panel. Returning false lets the EditText still take
        // focus and handle the touch.
        mMessageEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mBottomToolRel.setVisibility(View.GONE);
                return false;
            }
        });
        // Touching the list hides both the tools panel and the keyboard. Returning false keeps
        // list scrolling working.
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mBottomToolRel.setVisibility(View.GONE);
                KeyBoardUtils.closeKeybord(mMessageEdt, AlraviaChartActivity.this);
                return false;
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendText(mMessageEdt.getText().toString());
            }
        });
        // Toggles the tools panel, and closes the keyboard only when the panel opens.
        mMsgAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomToolRel.getVisibility() == View.VISIBLE) {
                    mBottomToolRel.setVisibility(View.GONE);
                } else {
                    mBottomToolRel.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(mMessageEdt, AlraviaChartActivity.this);
                }
            }
        });
        // Raw touch events drive the voice button, so press, slide and release can start, cancel
        // and finish a recording.
        mSendVoiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return audioButtonEvent(motionEvent);
            }
        });

        mSendPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPicFromLocal();
            }
        });

        // doctorOrder is set only when initComponent found a matching order, which is also the
        // only case in which initComponent makes this banner visible.
        mDiagnosisingTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivityNotClose(LandscapeDiagnosisActivity.class, LandscapeDiagnosisActivity.newBundle(doctorOrder));
            }
        });
        mEmojBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three unregister calls share one try. If one throws, the calls after it are not
        // reached and the failure is only logged.
        try {
            unregisterReceiver(deliveryAckMessageReceiver);
            deliveryAckMessageReceiver = null;

            unregisterReceiver(receiver);
            receiver = null;

            unregisterReceiver(ackMessageReceiver);
            ackMessageReceiver = null;
        } catch (Exception e) {
            LogUtil.e(TAG, "onDestroy()---unregisterReceiver");
        }
    }

    /**
     * 语音
     *
     * @param event
     * @return
     */
    private boolean audioButtonEvent(MotionEvent event) {

        // Without permission, this touch is spent on a new probe and the method returns false. A
        // view that does not consume ACTION_DOWN gets no further events from that gesture, so the
        // user has to press again to record.
        if (!hasRecordPermission)//检测这是否有录音权限
        {
            // Only a result of exactly Status.ok counts as permission granted.
            if (MediaRecordUtil.getInstance().prepare() == MediaRecordUtil.Status.ok) {
                hasRecordPermission = true;
            } else {
                showToast("请开启录音权限");
            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //按住事件触发
                    isRecordSave = true;
                    // Stored for the ACTION_MOVE distance check.
                    anchor = (int) event.getRawY();//点击按钮时手指所在的y坐标
                    mRecordLine.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) mRecordImg.getDrawable()).start();
                    // The SD card is checked after the recording overlay is shown, so on failure
                    // both overlays are hidden again before returning.
                    if (!SdCardUtil.checkSdState()) {
                        mRecordLine.setVisibility(View.GONE);
                        mRecordCancelLine.setVisibility(View.GONE);
                        Toast.makeText(this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    try {
                        // Any voice playback is stopped before recording. A recording already
                        // running is left as is rather than restarted.
                        if (VoicePlayClickListener.isPlaying)
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice(); // 停止播放录音
                        if (!voiceRecorder.isRecording()) {
                            // The recording is tied to the contact's chat id; the first argument
                            // is passed as null.
                            voiceRecorder.startRecording(null, chatUser.getEMuserId(), getApplicationContext());
                        }

                    } catch (Exception e) {
                        // Any exception discards the partial recording and hides both overlays, so
                        // release later finds nothing recording.
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        mRecordLine.setVisibility(View.GONE);
                        mRecordCancelLine.setVisibility(View.GONE);
                        Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    //若为取消录音，则返回-取消状态
                    if (anchor - event.getRawY() > 100) {
                        isRecordSave = false;
                        mRecordCancelLine.setVisibility(View.VISIBLE);
                        mRecordLine.setVisibility(View.GONE);
                    } else {
                        isRecordSave = true;
                        mRecordCancelLine.setVisibility(View.GONE);
                        mRecordLine.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) mRecordImg.getDrawable()).start();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    //松开事件发生有两种情况:1.录音完毕，正常发出；2.因中途想取消而松开
                    mRecordLine.setVisibility(View.GONE);
                    mRecordCancelLine.setVisibility(View.GONE);
                    // If recording never started, for example because the SD card check failed,
                    // the release only hides the overlays.
                    if (!(voiceRecorder.isRecording())) {
                        return true;
                    }
                    if (isRecordSave) {
                        try {
                            // stopRecoding returns the recorded length. A length of 0 or less
                            // counts as too short, and nothing is sent. The length is passed on as
                            // a string and parsed back in sendVoice.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0)
                                sendVoice(voiceRecorder.getVoiceFilePath(), String.valueOf(length));
                            else
                                Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        voiceRecorder.discardRecording();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the gesture away: the recording is dropped, not sent.
                    mRecordLine.setVisibility(View.GONE);
                    mRecordCancelLine.setVisibility(View.GONE);
                    if (voiceRecorder.isRecording()) {
                        voiceRecorder.discardRecording();
                    }
                    return true;
            }
        }
        // Other actions fall through to here.
        return false;
    }

    /**
     * 选择相册图片
     */
    public void selectPicFromLocal() {
        Intent intent;
        // Below KitKat a generic content picker filtered to images is used. From KitKat on, the
        // pick is made from the external images collection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        }
        startActivityForResult(intent, REQUEST_CODE_SELF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. data is used without a check, so a RESULT_OK result for
        // REQUEST_CODE_SELF must carry an Intent holding the picked Uri.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELF:
                    Uri selectedImage = data.getData();
                    String picturePath = getSdPath(selectedImage);
                    // A null path means getSdPath has already shown a toast.
                    if (picturePath != null) {
                        sendPicture(picturePath);
                    }
                    break;
            }
        }
    }

    /**
     * Reads the file path from the "_data" column. If the resolver returns no cursor, the Uri path
     * itself is taken as a file path. A cursor without that column or without rows, a null or
     * literal "null" value, or a missing file, shows a toast and returns null.
     */
    private String getSdPath(Uri selectedImage) {
        String picturePath = null;
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("_data");
            picturePath = hasRow && columnIndex != -1 ? cursor.getString(columnIndex) : null;
            // The cursor is closed before the null checks, so the early return does not leave it
            // open.
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                return null;
            }
            picturePath = file.getAbsolutePath();
        }
        return picturePath;
    }

    /**
     * Event-bus handler on the main thread. The event's position is used as an index into this
     * conversation's messages.
     */
    public void onEventMainThread(MessageEvent.ResendMessageEvent event) {
        resendMessage(event.getPos());
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgid = intent.getStringExtra(KEY_EMMESSAGE_MSGID);
            String username = intent.getStringExtra(KEY_EMMESSAGE_FROM);
            // Looks the message up by id to learn its chat type.
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            // For group chats the message's recipient, the group, identifies the chat, so it
            // replaces the sender before the comparison.
            if (message.getChatType() == EMMessage.ChatType.GroupChat)
                username = message.getTo();
            // Only broadcasts for this chat are consumed: the list refreshes, the broadcast is
            // aborted so lower-priority receivers skip it, and the list scrolls to the end after
            // relayout. Messages for other chats pass through untouched.
            if (username.equals(chatUser.getEMuserId())) {
                adapter.notifyDataSetChanged();
                // 记得把广播给终结掉
                abortBroadcast();

                mList.post(new Runnable() {
                    @Override
                    public void run() {
                        mList.smoothScrollToPosition(mList.getCount() - 1);
                    }
                });
            }
        }
    };

    private void sendText(String content) {
        // Empty input sends nothing, while whitespace-only text is still sent.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // Messages default to single chat, and only CHATTYPE_GROUP switches them to group
            // chat.
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);

            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            setAttribute(message);
            message.addBody(txtBody);
            // 设置要发给谁,用户username或者群聊groupid
            message.setReceipt(chatUser.getEMuserId());
            // 把messgage加到conversation中
            conversation.addMessage(message);
            adapter.notifyDataSetChanged();
            // 通知adapter有消息变动，adapter会根据加入的这条message显示消息和调用sdk的发送方法

            mMessageEdt.setText("");
            // Posted so the scroll uses the count after the refreshed rows are laid out.
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.smoothScrollToPosition(mList.getCount() - 1);
                }
            });
        }
    }

    /**
     * 发送语音
     *
     * @param filePath
     * @param length
     */
    private void sendVoice(String filePath, String length) {
        // A missing recording file returns silently, without a toast.
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            message.setReceipt(chatUser.getEMuserId());
            // Parses back the length that audioButtonEvent turned into a string. Any failure in
            // this block is only logged.
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            setAttribute(message);
            message.addBody(body);
            conversation.addMessage(message);
            adapter.notifyDataSetChanged();
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.smoothScrollToPosition(mList.getCount() - 1);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "sendVoice()");
        }
    }

    /**
     * 发送图片
     *
     * @param filePath
     */
    private void sendPicture(final String filePath) {
        // No existence check is made here. getSdPath verified the file only when it fell back to
        // the Uri path, and a path read from a cursor is used as given.
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(chatUser.getEMuserId());
        ImageMessageBody body = new ImageMessageBody(new File(filePath));

        setAttribute(message);
        message.addBody(body);
        conversation.addMessage(message);
        adapter.notifyDataSetChanged();
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.smoothScrollToPosition(mList.getCount() - 1);
            }
        });
    }

    /**
     * Unlike the other send methods, it skips setAttribute. Instead it flags the message with
     * isDiagnosis = true and sends a fixed body text.
     */
    private void sendDiagnosis() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);

        TextMessageBody txtBody = new TextMessageBody("test");
        message.setAttribute("isDiagnosis", true);
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(chatUser.getEMuserId());
        // 把messgage加到conversation中
        conversation.addMessage(message);
        adapter.notifyDataSetChanged();
        mList.post(new Runnable() {
            @Override
            public void run() {
                mList.smoothScrollToPosition(mList.getCount() - 1);
            }
        });
    }

    /**
     * Only the status changes back to CREATE. The message keeps its position and content, and the
     * adapter redraws it on refresh.
     */
    private void resendMessage(int resendPos) {
        EMMessage msg = conversation.getMessage(resendPos);
        msg.status = EMMessage.Status.CREATE;
        adapter.notifyDataSetChanged();
    }

    /**
     * Attaches to every text, voice and picture message the doctor's id, avatar and nickname from
     * preferences, the DOCTOR type key, and hasExtra set to true.
     */
    private void setAttribute(EMMessage message) {
        message.setAttribute("id", preference.getString("doctor_id"));
        message.setAttribute("type", AuthorType.DOCTOR.getKey());
        message.setAttribute("avatar", preference.getString("avatar"));
        message.setAttribute("nickname", preference.getString("doctor_nick_name"));
        message.setAttribute("hasExtra", true);
    }

    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgid = intent.getStringExtra(KEY_EMMESSAGE_MSGID);
            String from = intent.getStringExtra(KEY_EMMESSAGE_FROM);
            // The conversation is looked up by the acking sender, not taken from the field, so an
            // ack from another chat is recorded too. The adapter is refreshed and the broadcast
            // aborted in every case, even when the message is not found.
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isAcked = true;
                }
            }
            adapter.notifyDataSetChanged();
            // 记得把广播给终结掉
            abortBroadcast();
        }
    };

    /**
     * Same flow as ackMessageReceiver, except that it sets isDelivered instead of isAcked.
     */
    private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgid = intent.getStringExtra(KEY_EMMESSAGE_MSGID);
            String from = intent.getStringExtra(KEY_EMMESSAGE_FROM);
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isDelivered = true;
                }
            }
            adapter.notifyDataSetChanged();
            // 记得把广播给终结掉
            abortBroadcast();
        }
    };

    private void initReceiver() {
        // Each filter uses priority 5, which ranks these receivers against others for ordered
        // broadcasts. Their abortBroadcast calls stop delivery to lower-priority receivers.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(5);

        registerReceiver(receiver, intentFilter);
        IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
        deliveryAckMessageIntentFilter.setPriority(5);

        registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(5);

        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
    }
}
