/*
 * Shared string keys, including reserved user names that UserDao treats as pseudo-contacts rather
 * than people.
 */
package com.zenlelin.opp.im.tool;

/**
 * 常量类
 */
public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String REFRESH_FRIENDS_USERNAME = "item_refresh_friends";
}
