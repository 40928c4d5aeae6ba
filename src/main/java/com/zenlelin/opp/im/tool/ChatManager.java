/*
 * Process-wide holder for chat session state: it wraps Easemob login and logout, sums unread
 * counts, and keeps an in-memory map of contacts keyed by chat user name, backed by UserDao.
 * initManager must be called with a Context before any method that touches the store, since it
 * creates the UserDao and keeps the Context used by logout and updateInfo. The contact map is
 * loaded from the database lazily on first use and is then shared with callers such as adapters.
 * updateInfo writes a contact to both the map and the database.
 */
package com.zenlelin.opp.im.tool;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.HanziToPinyin;
import com.zenlelin.library.util.CheckUtil;
import com.zenlelin.opp.im.dialog.AlertDialog;

import java.util.List;
import java.util.Map;

public class ChatManager {

	private static ChatManager instance;

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static ChatManager getInstance() {
		if (instance == null) {
			instance = new ChatManager();
		}
		return instance;
	}

	/**
	 * 初始化Manager
	 * 
	 * @param context
	 */
	public void initManager(Context context) {
		this.context = context;
		// The dao is created only once, so later calls just replace the stored Context.
		if (dao == null) {
			dao = new UserDao(context);
		}
	}

	/**
	 * 获取消息总数
	 * 
	 * @return
	 */
	public int updateUnread() {
		// Adds up the unread counts of the conversations reported as unread; e.g. two
		// conversations with 3 and 1 unread give 4.
		int unreadCount = 0;
		List<String> unRead = EMChatManager.getInstance().getConversationsUnread();
		for (String item : unRead) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(item);
			unreadCount += conversation.getUnreadMsgCount();
		}
		EMChatManager.getInstance().activityResumed();
		return unreadCount;
	}

	public void showConflictDialog(Context context) {
		// The session is logged out before the notice appears, and both dialog callbacks do
		// nothing, so the dialog only informs.
		logout();
		AlertDialog conflict = new AlertDialog(context, "您的账号已经在别处登陆");
		conflict.setCallBack(new AlertDialog.CallBack() {
			@Override
			public void callBack() {

			}

			@Override
			public void cancel() {

			}
		});
		conflict.setTitle("下线通知");
		conflict.show();
	}

	/**
	 * 登陆环信系统
	 * 
	 * @param userName
	 * @param passwd
	 * @param callBack
	 */
	public void login(String userName, String passwd, final CallBack callBack) {
		// Reports true only after all conversations have loaded; an Easemob error reports false,
		// and its code and message are not passed on.
		EMChatManager.getInstance().login(userName, passwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// An exception from loading conversations or from the callback is printed, and
				// the login is then reported as failed.
				try {
					// 加载所有会话
					EMChatManager.getInstance().loadAllConversations();
					callBack.callBack(true);
				} catch (Exception e) {
					e.printStackTrace();
					callBack.callBack(false);
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				callBack.callBack(false);
			}
		});
	}

	/**
	 * 退出环信系统
	 */
	public void logout() {
		// Only a connected session is logged out, and only then is the database closed with the
		// Context stored by initManager.
		if (EMChatManager.getInstance().isConnected()) {
			EMChatManager.getInstance().logout();
			DbOpenHelper.getInstance(context).closeDB();
		}
	}

	public void addContacts(String hid) {
		
	}
	
	/**
	 * 获取啊用户列表
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		// The map is read from the database only after setUserName has given a name; otherwise the
		// field is returned as it stands.
		if (userName != null) {
			if (contactList == null) {
				contactList = dao.getContactList();
			}
		}
		return contactList;
	}

	/**
	 * 删除本地联系人
	 * 
	 * @param hid
	 */
	public void removeContact(String hid) {
		// Only the database row is deleted; an entry already in the cached map stays there until
		// the map is reloaded.
		if (!CheckUtil.isNull(hid)) {
			if (dao != null) {
				dao.deleteContact(hid);
			}
		}
	}

	/**
	 * 更新用户信息到数据库
	 * 
	 * @param emchat
	 * @param nickName
	 * @param avatar
	 */
	public void updateInfo(String emchat, String nickName, String avatar,String uid, int type) {
		// Reuses the stored Context, so initManager must have been called before.
		initManager(context);
		if (contactList == null) {
			contactList = dao.getContactList();
		}
		User user = contactList.get(emchat);
		if (user == null) {
			user = new User();
		}
		user.setNick(nickName);
		if (!CheckUtil.isNull(nickName)) {
			// A first character with no pinyin token (a leading space) gets "#", as in UserDao.
			List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(nickName.substring(0, 1));
			user.setPingYing(tokens.size() == 0 ? "#" : tokens.get(0).target.substring(0, 1).toUpperCase());
		}
		user.setAvatar(avatar);
		user.setUsername(emchat);
		user.setUid(uid);
		user.setType(type);
		// The contact goes into the shared map before it is saved, so getUser sees it at once.
		getInstance().put(emchat, user);
		dao.saveContact(user);
	}

	/**
	 * 存数据
	 * 
	 * @param mapData
	 */
	public void setContactList(final Map<String, User> mapData) {
		this.contactList = mapData;
	}

	public void put(String key, User user) {
		// The map must already be loaded; put does not load it.
		contactList.put(key, user);
	}

	/**
	 * 获取联系人的对象
	 * 
	 * @param username
	 * @return
	 */
	public User getUser(String username) {
		// Loads the whole map on the first lookup; a name with no saved contact returns null.
		if (contactList == null) {
			contactList = dao.getContactList();
		}
		User user = contactList.get(username);
		return user;
	}

	private UserDao dao;

	private Map<String, User> contactList;

	private Context context;

	private String userName;

	private String avatart;

	private String nickName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String hid) {
		this.userName = hid;
	}

	public String getAvatart() {
		return avatart;
	}

	public void setAvatart(String avatart) {
		this.avatart = avatart;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUser(String hid, String avatar, String nickName) {
		this.avatart = avatar;
		this.nickName = nickName;
		this.userName = hid;
	}

	public void update(User user) {
		dao.saveContact(user);
	}

	/**
	 * Sets the index letter: empty for the new-friends entry, or "#" when the nick (or the user
	 * name, if the nick is empty) starts with a digit. Otherwise it is the upper-cased first
	 * letter of the first pinyin token, with "#" for anything outside A to Z.
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals(Constant.NEW_FRIENDS_USERNAME)) {
			user.setPingYing("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setPingYing("#");
		} else {
			user.setPingYing(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getPingYing().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setPingYing("#");
			}
		}
	}

	public interface CallBack {
		void callBack(boolean success);
	}
}
