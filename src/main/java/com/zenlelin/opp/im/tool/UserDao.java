/*
 * Reads and writes contact rows in one SQLite table through DbOpenHelper. getContactList returns
 * every row as a User in a new map keyed by hid. It recomputes each contact's index letter from
 * the nick, or from the hid when the nick is empty, instead of using the stored value. saveContact
 * writes one User with replace, while saveContactList clears the table and rewrites it in one
 * transaction.
 */
package com.zenlelin.opp.im.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.util.HanziToPinyin;
import com.zenlelin.library.util.CheckUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人操作
 * 
 */
public class UserDao {

	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_AVTAR = "avtar";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_PINYIN = "pinyin";
	public static final String COLUMN_HID = "hid";
	public static final String COLUMN_TYPE = "type";
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存联系人列表
	 * 
	 * @param contactList
	 */
	@Deprecated
	public void saveContactList(Collection<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.beginTransaction();
			// The always-true clause deletes every row before the list is written.
			db.delete(TABLE_NAME, "1=1", null);
			for (User user : contactList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_AVTAR, user.getAvatar());
				values.put(COLUMN_UID, user.getUid());
				values.put(COLUMN_PINYIN, user.getPingYing());
				if (user.getNick() != null)
					values.put(COLUMN_NAME_NICK, user.getNick());
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 获取联系人列表
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		// A closed database yields an empty map rather than null.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_HID));
				String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				User user = new User();
				user.setUsername(username);
				user.setNick(nick);
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_AVTAR)));
				user.setUid(cursor.getString(cursor.getColumnIndex(COLUMN_UID)));
				user.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
				// Every branch below overwrites this stored value.
				user.setPingYing(cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN)));

				// The reserved new-friends and group entries get an empty letter; e.g. a nick "3
				// Kings" gets "#" from the digit test.
				if (username.equals(Constant.NEW_FRIENDS_USERNAME) || username.equals(Constant.GROUP_USERNAME)) {
					user.setPingYing("");
				} else if (headerName.length() > 0 && Character.isDigit(headerName.charAt(0))) {
					user.setPingYing("#");
				} else if (CheckUtil.isNull(headerName)) {
					user.setPingYing("#");
				} else {
					List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(headerName.substring(0, 1));
					// A first character that yields no pinyin token gets "#".
					if (tokens.size() == 0) {
						user.setPingYing("#");
					} else {
						user.setPingYing(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						char header = user.getPingYing().toLowerCase().charAt(0);
						// A first letter outside a to z, after lower-casing, is replaced by "#".
						if (header < 'a' || header > 'z') {
							user.setPingYing("#");
						}
					}
				}
				users.put(username, user);
			}
			cursor.close();
		}
		return users;
	}

	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_HID + " = ?", new String[] { username });
		}
	}

	public void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_HID, user.getUsername());
		values.put(COLUMN_AVTAR, user.getAvatar());
		values.put(COLUMN_UID, user.getUid());
		values.put(COLUMN_PINYIN, user.getPingYing());
		values.put(COLUMN_TYPE, user.getType());
		// The nick column is put only when the nick is non-null.
		if (user.getNick() != null)
			values.put(COLUMN_NAME_NICK, user.getNick());
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}

}
