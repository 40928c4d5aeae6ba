/*
 * Binds one IM conversation to a ListView. The constructor looks the conversation up once by user
 * name, and getCount, getItem and getItemViewType read it live, so new messages appear after
 * notifyDataSetChanged. getView inflates one of two row layouts by direction, then shows the body,
 * time stamp and avatar, plus status and receipt for sent rows. Sending a new message and the
 * SDK's send callbacks loop back into refresh, which rebinds the list on the UI thread, and a tap
 * on the failed mark goes out as a ResendMessageEvent on EventBus.
 */
package com.alravia.doctor.function.messages.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.opp.im.tool.LoadImageTask;
import com.zenlelin.opp.im.tool.VoicePlayClickListener;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * The messages of the conversation with one user, sent ones on the right, received ones on the left: text, picture or
 * voice note, with avatars, and the time when five minutes passed since the message before. A sent message still in
 * CREATE status is handed to the SDK here; a failed one shows a mark whose tap asks the chat to resend it. Showing a
 * received text tells its sender it has been read.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * 300000 ms: a message shows its time only when it comes more than this after the previous
     * one.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final Activity activity;
    private final LayoutInflater inflater;
    private final EMConversation conversation;
    private final String avatar;
    private final String myAvatar;
    private final int chatType;
    /**
     * Optional; taps on an avatar do nothing while it is null.
     */
    private onAvatarClickListener avatarClickListener;

    /**
     * @param emUserId the other side's IM user name
     * @param avatar   the other side's avatar
     * @param myAvatar the doctor's avatar; empty for the stored one
     */
    public MessageAdapter(Context context, String emUserId, String nick, String avatar, int chatType, String myAvatar) {
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.conversation = EMChatManager.getInstance().getConversation(emUserId);
        this.avatar = avatar;
        // An empty or null myAvatar falls back to the preference stored under "avatar".
        this.myAvatar = StringUtil.isEmpty(myAvatar) ? Preference.getInstance().getString("avatar") : myAvatar;
        // chatType is used only to decide whether read receipts are sent, which happens in single
        // chats.
        this.chatType = chatType;
    }

    public void setAvatarClickListener(onAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    @Override
    public int getCount() {
        return conversation.getAllMessages().size();
    }

    /**
     * The message at the position; a received one counts as read from then on.
     */
    @Override
    public EMMessage getItem(int position) {
        return conversation.getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types, 0 for sent and 1 for received, so the ListView only hands getView a
        // recycled row of the same layout.
        return conversation.getAllMessages().get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        boolean sent = message.direct == EMMessage.Direct.SEND;
        ViewHolder holder;
        // Rows are inflated once per recycled view and reused through the ViewHolder tag, so every
        // bind below must reset whatever a previous message set.
        if (convertView == null) {
            convertView = inflater.inflate(sent ? R.layout.chat_row_sent : R.layout.chat_row_received, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The comparison is strict: with the previous message at t, one at t+300 s hides its time
        // and one at t+301 s shows it. The first row always shows it.
        if (position == 0 || message.getMsgTime() - conversation.getAllMessages().get(position - 1).getMsgTime() > TIME_GAP) {
            holder.time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        AlraviaUtil.loadAvatar(activity, sent ? myAvatar : avatar, holder.avatar);
        // The listener is replaced on each bind so it reports this row's direction, not the
        // recycled row's.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(message.direct);
                }
            }
        });

        // All three body views are set each time; a type other than text, image or voice leaves
        // all of them hidden.
        holder.text.setVisibility(message.getType() == EMMessage.Type.TXT ? View.VISIBLE : View.GONE);
        holder.picture.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.VISIBLE : View.GONE);
        holder.voice.setVisibility(message.getType() == EMMessage.Type.VOICE ? View.VISIBLE : View.GONE);
        switch (message.getType()) {
            case TXT:
                holder.text.setText(((TextMessageBody) message.getBody()).getMessage());
                // A read receipt goes out once per received text in a single chat. isAcked is set
                // locally right after, so rebinding the row does not send it again.
                if (!sent && !message.isAcked && chatType == AlraviaChartActivity.CHATTYPE_SINGLE) {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.isAcked = true;
                }
                break;
            case IMAGE:
                ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
                // The placeholder and a null click listener come first, so a recycled row never
                // shows or opens the previous picture while LoadImageTask works.
                holder.picture.setImageResource(R.drawable.default_image);
                holder.picture.setOnClickListener(null);
                new LoadImageTask().execute(imageBody.getThumbnailUrl(), imageBody.getLocalUrl(), imageBody.getRemoteUrl(),
                        message.getChatType(), holder.picture, activity, message);
                break;
            case VOICE:
                // The length followed by a double quote, e.g. 12 shows as 12".
                holder.voiceLength.setText(((VoiceMessageBody) message.getBody()).getLength() + "\"");
                holder.voice.setOnClickListener(new VoicePlayClickListener(message, holder.voiceIcon));
                break;
        }

        if (sent) {
            if (message.status == EMMessage.Status.CREATE) {
                // A new outgoing message is handed to the SDK the first time its row is bound, and
                // the status shown below is read right after that call.
                send(message);
            }
            holder.progress.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            holder.failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            holder.failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The receiver of the event gets only the row position.
                    EventBus.getDefault().post(new MessageEvent.ResendMessageEvent(position));
                }
            });
            // The receipt line appears only after a successful send. Read wins over delivered, so
            // the text is 已读 (read) when acked and 已送达 (delivered) otherwise.
            if (message.status == EMMessage.Status.SUCCESS && (message.isAcked || message.isDelivered)) {
                holder.ack.setText(message.isAcked ? "已读" : "已送达");
                holder.ack.setVisibility(View.VISIBLE);
            } else {
                holder.ack.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Both success and error just rebind the list, which redraws the row from the message's new
     * status; progress updates are ignored.
     */
    private void send(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void refresh() {
        // SDK callbacks may arrive off the main thread, and notifyDataSetChanged must run on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives the tapped message's direction: SEND for the doctor's own avatar and RECEIVE for
     * the other side.
     */
    public interface onAvatarClickListener {
        void onAvatarClick(EMMessage.Direct from);
    }

    private static class ViewHolder {
        TextView time;
        ImageView avatar;
        TextView text;
        ImageView picture;
        LinearLayout voice;
        ImageView voiceIcon;
        TextView voiceLength;
        ProgressBar progress;
        TextView failed;
        TextView ack;

        /**
         * Looks up all ten views in either layout; progress, failed and ack are touched only for
         * sent rows.
         */
        ViewHolder(View row) {
            time = row.findViewById(R.id.chat_time);
            avatar = row.findViewById(R.id.chat_avatar);
            text = row.findViewById(R.id.chat_text);
            picture = row.findViewById(R.id.chat_picture);
            voice = row.findViewById(R.id.chat_voice);
            voiceIcon = row.findViewById(R.id.chat_voice_icon);
            voiceLength = row.findViewById(R.id.chat_voice_length);
            progress = row.findViewById(R.id.chat_progress);
            failed = row.findViewById(R.id.chat_failed);
            ack = row.findViewById(R.id.chat_ack);
        }
    }
}
