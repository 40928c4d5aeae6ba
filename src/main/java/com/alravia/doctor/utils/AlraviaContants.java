/*
 * Gathers app-wide string constants in one class: two account-type tags, a page size, a test
 * account number, credential values and a set of lowercase key names such as phone number, online
 * state, first-entry flag, doctor details and curve offset.
 */
package com.alravia.doctor.utils;

public class AlraviaContants {

    public final static String GRAVIDA_TYPE = "GRAVIDA";//孕妈
    public final static String DOCTOR_TYPE = "DOCTOR";//医生
    public static final String EASEMOB_PASSWORD = "YOUR_EASEMOB_PASSWORD";//环信密码

    /**
     * Kept as a String rather than an int, so any caller that needs the number must parse it.
     */
    public static final String PAGE_SIZE = "10";//每页数量
    public final static String TEST_ACCOUNT_MOBILE = "13987654321";//测试账户

    public static final String PHONE_NUMBER = "phone_number";//账户手机号

    public  static final String LOGOUT_STATE = "logout_state";//登出状态
    public static final String ONLINE_STATE = "online_state";//在线\离线

    public static final String DOCTOR_SCORE = "doctor_score";//医生评分

    public  static final String ACCESSKEY = "YOUR_ACCESS_KEY";//accessKey

    public static final String FIRST_IN = "first_in";//第一次进入存储状态

    public static final String DOCTOR_NICK_NAME = "doctor_nick_name";//医生昵称
    public static final String AVATAR = "avatar";//头像

    public static final String DOCTOR_ID = "doctor_id";//医生id
    /**
     * Unlike its neighbours this key has no note; judging by the value alone it names the doctor's
     * full information record.
     */
    public static final String DOCTOR_INFO = "doctor_info";
    public static final String DIAGNOSISING_ORDER = "diagnosising_order";//进行中的订单信息
    public static final String CURVE_OFFSETTING = "curve_offsetting";//曲线偏移
}
