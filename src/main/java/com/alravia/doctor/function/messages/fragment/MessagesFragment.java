/*
 * Shows the recent chat conversations as a list, newest first, with an unread badge on each row.
 * initData builds the row adapter once and initComponent attaches it to the RecyclerView.
 * loadRecentChat refills the shared data list from the chat manager and hands it to the adapter;
 * it runs on every onResume and on each new-message broadcast. The receiver is registered in
 * onCreate and unregistered in onDestroy, and after reloading it passes the total unread count to
 * MainActivity. Tapping a row opens the chat screen for that peer, and the toolbar button opens
 * the contacts screen.
 */
package com.alravia.doctor.function.messages.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenlelin.library.activity.base.BaseFragment;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.opp.im.tool.ChatManager;
import com.zenlelin.opp.im.tool.User;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.messages.activity.MessagesContactsActivity;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.utils.AlraviaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息页面 fragment
 */
public class MessagesFragment extends BaseFragment {
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar_btn)
    ImageView mToolbarBtn;

    /**
     * Built once in initData and then reused. initComponent, initListener and loadRecentChat all
     * read it, so they depend on initData having run first.
     */
    private QuickAdapter<EMConversation> adapter;
    /**
     * Working list that loadRecentChat clears and refills before each replaceAll.
     */
    private List<EMConversation> data;
    /**
     * Formats each row's last-message time as month-day hour:minute with no year.
     */
    private SimpleDateFormat sdf;

    public static MessagesFragment getInstance() {
        return new MessagesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_messages;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment 一次性广播接收
        if (msgReceiver == null) {
            msgReceiver = new NewMessageBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
            // For an ordered broadcast, priority 3 makes this receiver run before lower-priority
            // ones, which matters because onReceive aborts the broadcast.
            intentFilter.setPriority(3);
            // Registered on the hosting activity, so it has to be unregistered there too, which
            // onDestroy does.
            getActivity().registerReceiver(msgReceiver, intentFilter);
        }
    }

    @Override
    protected void initData() {
        sdf = new SimpleDateFormat("MM-dd HH:mm");
        data = new ArrayList<>();
        // The adapter survives repeated initData calls, while sdf and data are replaced each time;
        // the rows always read the current sdf.
        if (adapter == null) {
            adapter = new QuickAdapter<EMConversation>(getActivity(), R.layout.item_message_list) {
                @Override
                protected void convert(BaseAdapterHelper helper, EMConversation item) {
                    String content = "";
                    // Peer profile cached by ChatManager under the conversation's IM user name;
                    // null when nothing has been stored for it yet.
                    User user = ChatManager.getInstance().getUser(item.getUserName());
                    // Only text, voice and image last messages get a preview; any other type
                    // leaves content as the empty string.
                    switch (item.getLastMessage().getType()) {
                        case TXT:
                            // Text messages flagged with the boolean attribute isDiagnosis show a
                            // fixed label instead of their body.
                            if (item.getLastMessage().getBooleanAttribute("isDiagnosis", false)) { // 诊断信息
                                content = "[ 诊断信息 ]";
                            } else {
                                // 文本信息
                                content = ((TextMessageBody) item.getLastMessage().getBody()).getMessage();
                            }
                            break;
                        case VOICE:
                            content = "[ 语音信息 ]";
                            break;
                        case IMAGE:
                            content = "[ 图片信息 ]";
                            break;
                    }
                    // Without a cached profile, every message that carries hasExtra pushes its id,
                    // type, avatar and nickname into ChatManager. When several messages carry it,
                    // the last one in list order makes the final update. Missing attributes fall
                    // back to empty strings, 0, or the literal nickname.
                    if (user == null) {
                        List<EMMessage> emMessages = item.getAllMessages();
                        for (EMMessage msg : emMessages) {
                            if (msg.getBooleanAttribute("hasExtra", false)) {
                                String id = msg.getStringAttribute("id", "");
                                int type = msg.getIntAttribute("type", 0);
                                String avatar = msg.getStringAttribute("avatar", "");
                                String nickname = msg.getStringAttribute("nickname", "nickname");
                                ChatManager.getInstance().updateInfo(item.getUserName(), nickname, avatar, id, type);
                            }
                        }
                        // Looked up again so the row can use what the loop just stored; it is
                        // still null when no message carried hasExtra.
                        user = ChatManager.getInstance().getUser(item.getUserName());
                    }

                    // If there is still no user, the row shows the IM account and the default
                    // avatar, so that nothing of a conversation bound before stays in a reused row.
                    helper.setText(R.id.name_txt, user != null ? user.getNick() : item.getUserName())
                            .setText(R.id.content_txt, content)
                            .setText(R.id.time_txt, sdf.format(new Date(item.getLastMessage().getMsgTime())));
                    AlraviaUtil.loadAvatar(getActivity(), user != null ? user.getAvatar() : null, helper.getView(R.id.avatar));
                    // A count of 0 hides the badge, and any other count, for example 4, is shown
                    // as the text 4. Both branches set visibility, so a reused row never keeps an
                    // old badge.
                    if (item.getUnreadMsgCount() != 0) {
                        helper.setText(R.id.unread_count, String.valueOf(item.getUnreadMsgCount()))
                                .setVisible(R.id.unread_count, true);
                    } else {
                        helper.setVisible(R.id.unread_count, false);
                    }
                }
            };
        }
    }

    @Override
    protected void initComponent() {
        mToolbarTitle.setText(R.string.messages);
        mToolbarBtn.setImageResource(R.drawable.message_top_book);
        mList.setAdapter(adapter);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen so that order and unread counts match the chat
        // manager; the returned total is ignored here.
        loadRecentChat();
    }

    @Override
    protected void initListener() {
        mToolbarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityNotClose(MessagesContactsActivity.class, null);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row whose peer has no cached profile does nothing on tap, because ChatUser
                // needs the uid, nickname, avatar and type from that profile.
                User user = ChatManager.getInstance().getUser(adapter.getData().get(position).getUserName());
                if (user != null) {
                    // Hides the badge in the tapped row only; nothing here changes the
                    // conversation's own unread count.
                    view.findViewById(R.id.unread_count).setVisibility(View.GONE);
                    ChatUser to = new ChatUser(user.getUid(), adapter.getItem(position).getUserName(), user.getNick(), user.getAvatar(), AuthorType.valueOf(user.getType()));

                    // 打开聊天界面
                    openActivityNotClose(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(to));

                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 加载历史聊天记录
     */
    private int loadRecentChat() {
        // Clears the shared list first so that conversations from the previous load are not
        // repeated.
        data.clear();
        // 获取所有会话
        int unReadMsg = 0;
        Collection<EMConversation> values = EMChatManager.getInstance().getAllConversations().values();
        for (EMConversation item : values) {
            // 过滤掉messages size为0的conversation
            if (item.getAllMessages().size() > 0) {
                data.add(item);
                // Sums the unread counts of kept conversations only; for example, three
                // conversations with 2, 0 and 5 unread return 7.
                unReadMsg += item.getUnreadMsgCount();
            }
        }
        sortByLastChatTime(data);
        adapter.replaceAll(data);
        return unReadMsg;
    }

    /**
     * Orders newest first by last-message time. For con1 at 200 and con2 at 100, compare returns
     * -1, so con1 comes first. Equal times return 0, and the stable Collections.sort keeps their
     * current order.
     */
    protected void sortByLastChatTime(List<EMConversation> contactList) {
        Collections.sort(contactList, new Comparator<EMConversation>() {
            public int compare(EMConversation con1, EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private NewMessageBroadcastReceiver msgReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. The exception is logged
        // instead of crashing onDestroy, and msgReceiver then keeps its value.
        try {
            getActivity().unregisterReceiver(msgReceiver);
            msgReceiver = null;
        } catch (Exception e) {
            LogUtil.e(TAG, "onDestroy()---" + e.toString());
        }
    }

    /**
     * Reloads the list when the chat manager announces a new message and reports the new unread
     * total to the host; the cast in onReceive requires the fragment to sit in MainActivity.
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For an ordered broadcast, this stops lower-priority receivers from getting the same
            // new-message event.
            abortBroadcast();
            ((MainActivity) getActivity()).setEmchatMagToast(loadRecentChat());
            // 更新界面的提示
        }
    }
}
