/*
 * Binds each EMConversation in the list to a chat-thread row showing the contact's name and
 * avatar, a one-line digest and timestamp of the last message, and an unread badge. newView finds
 * the row's child views once and stores them in a ViewHolder as the view's tag. holderView reads
 * that tag back, so newView must have run on a view before holderView binds to it. Contact details
 * come from ChatManager's cached contact map, keyed by the conversation's user name.
 */
package com.zenlelin.opp.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.opp.im.R;
import com.zenlelin.opp.im.tool.ChatManager;
import com.zenlelin.opp.im.tool.User;

import java.util.Date;
import java.util.List;

public class ThreadAdapter extends MBaseAdapter {

	private Context context;

	public ThreadAdapter(Context context, final List<?> data) {
		super(context, data, R.layout.item_thread_layout);
		this.context = context;
	}

	@Override
	protected void newView(View view) {
		ViewHolder holder = new ViewHolder();
		holder.icon = view.findViewById(R.id.icon);
		holder.nameView = view.findViewById(R.id.title);
		holder.countView = view.findViewById(R.id.count);
		holder.contentView = view.findViewById(R.id.content);
		holder.dateView = view.findViewById(R.id.time);
		holder.countBg = view.findViewById(R.id.count_bg);
		holder.row = view.findViewById(R.id.contacts);
		view.setTag(holder);
	}

	@Override
	protected void holderView(View view, Object item) {
		// The cast assumes every item in the data list is an EMConversation.
		ViewHolder holder = (ViewHolder) view.getTag();
		EMConversation conversation = (EMConversation) item;
		 // Looks up the contact saved under the conversation's user name; null means no local
		 // contact, and the row falls back to "**" with no avatar.
		 User user = ChatManager.getInstance().getUser(conversation.getUserName());
	        if (user != null) {
	            holder.row.setVisibility(View.VISIBLE);
	            
	            holder.nameView.setText(StringUtil.toString(user.getNick()));
	            EMMessage lastMessage = conversation.getLastMessage();
				// With no last message, the content and time text are emptied in this bind.
				if (lastMessage != null) {
					String msg = getMessageDigest(lastMessage);
					holder.contentView.setText(msg);
					holder.dateView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				} else {
					holder.contentView.setText("");
					holder.dateView.setText("");
				}
				holder.icon.setVisibility(View.VISIBLE);
				// The avatar URL is trimmed before Glide loads it into the row's icon.
				Glide.with(context).load(user.getAvatar().trim()).into(holder.icon);
				// The count and its background are toggled together; e.g. 5 unread messages show
				// the badge with "5", and 0 hides both.
				if(conversation.getUnreadMsgCount() == 0){
					holder.countView.setVisibility(View.GONE);
					holder.countBg.setVisibility(View.GONE);
				}else{
					holder.countView.setVisibility(View.VISIBLE);
					holder.countBg.setVisibility(View.VISIBLE);
					holder.countView.setText(conversation.getUnreadMsgCount()+"");
				}
	        }else{
	        		// This branch sets the same fields as the contact branch, so a reused row
	        		// keeps nothing from the conversation it showed before.
	        		holder.row.setVisibility(View.VISIBLE);
					holder.nameView.setText("**");
		            EMMessage lastMessage = conversation.getLastMessage();
					if (lastMessage != null) {
						String msg = getMessageDigest(lastMessage);
						holder.contentView.setText(msg);
						holder.dateView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
					} else {
						holder.contentView.setText("");
						holder.dateView.setText("");
					}
					holder.icon.setVisibility(View.VISIBLE);
					// no contact, no avatar: the one a reused row showed is cleared
					Glide.clear(holder.icon);
					if(conversation.getUnreadMsgCount() == 0){
						holder.countView.setVisibility(View.GONE);
						holder.countBg.setVisibility(View.GONE);
					}else{
						holder.countView.setVisibility(View.VISIBLE);
						holder.countBg.setVisibility(View.VISIBLE);
						holder.countView.setText(conversation.getUnreadMsgCount()+"");
					}
	        }
	}

	/**
	 * Builds the one-line preview. A text message gives its body, an image a label followed by the
	 * file name, and voice and video fixed labels. Any other type gives an empty string, and a
	 * null message yields "无".
	 */
	private String getMessageDigest(EMMessage message) {
		String digest = "";
		if (message == null) {
			digest = "无";
			return digest;
		}
		switch (message.getType()) {
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = "[图片信息]"+imageBody.getFileName();
			break;
		case VOICE:
			digest = "[语音信息]";
			break;
		case VIDEO:
			digest = "[视频信息]";
			break;
		case TXT:
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;
		default:
			System.err.println("error, unknow type");
			digest = "";
			return digest;
		}

		return digest;
	}

	/**
	 * Holds the row's child views so each bind avoids repeated findViewById lookups.
	 */
	class ViewHolder {
		
		TextView nameView;
		
		TextView countView;

		ImageView icon;

		ImageView countBg;

		TextView contentView;

		LinearLayout row;
		
		TextView dateView;
	}
}
