/*
 * Wraps the doctor's own-profile calls: profile read and update, comments and appeals, online
 * status, account records, coupons and a mobile whitelist check. Each method fills a parameter map
 * and passes it with an endpoint and listener to the inherited doRequest. Most calls add the
 * doctor id from getDoctorId under "id" or "doctorId". The profile update uses an Object map and a
 * FileUploadRequest listener so a Bitmap can travel with the text fields. getInstance builds one
 * shared instance, and its endpoint strings are fixed from url at that moment.
 */
package com.alravia.doctor.api;

import android.graphics.Bitmap;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.alravia.doctor.utils.FileUploadRequest;

import java.util.HashMap;

public class MineAPI extends API {
    private static MineAPI api = null;
    /**
     * 在线
     */
    public static final String ONLINE = "1";
    /**
     * 离线
     */
    public static final String OFFLINE = "0";
    /**
     * 全部
     */
    public static final String ALL = "1";
    /**
     * 近一周
     */
    public static final String WEEK = "2";
    /**
     * 近一月
     */
    public static final String MONTH = "3";
    /**
     * 近一年
     */
    public static final String YEAR = "4";
    private String DOCTOR_INFO_URL = url + "/api/doctor/personal/info.json";
    private String MODIFY_DOCTOR_INFO_URL = url + "/api/doctor/personal/update.json";
    private String DOCTOR_COMMENT_LIST_URL = url + "/api/doctor/comment/list.json";
    private String ADD_COMMENT_APPEAL_URL = url + "/api/doctor/appeal/add.json";
    private String DOCTOR_STATUS_MODIFY_URL = url + "/api/doctor/status/modify.json";
    private String GET_PERSONAL_ACCOUNTS_URL = url + "/api/doctor/personal/accounts.json";
    private final String GET_MINE_COUPON_LIST_URL = url + "/api/doctor/promo/promoList.json";
    private final String DONATE_COUPON_URL = url + "/api/doctor/promo/givingPromo.json";
    private final String CHECK_WHITE_LIST = url + "/api/gravida/login/whiteName.json";

    private MineAPI() {

    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static MineAPI getInstance() {
        if (api == null) {
            api = new MineAPI();
        }
        return api;
    }

    /**
     * 获取医生信息
     */
    public void accessDoctorInfo(GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        doRequest(DOCTOR_INFO_URL, params, listener);
    }

    /**
     * 修改医生信息
     *
     * @param avatar       头像，为空时传空字符串
     * @param nickname     昵称
     * @param areaId       地区
     * @param age          年龄
     * @param hospitalId   医院ID
     * @param avatarChange 是否改变头像
     * @param listener
     */

    public void modifyDoctorInfo(Bitmap avatar, String nickname, String areaId, String age, String hospitalId, String avatarChange, FileUploadRequest.ResponseListener listener) {
        // The map holds Object values because "avatar" may be a Bitmap while every other entry is
        // a String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", getDoctorId());
        // A null avatar becomes an empty string, so the "avatar" key is always sent. Whether the
        // server applies the image is left to the separate avatarChange value.
        if (avatar == null) {
            params.put("avatar", "");
        } else {
            params.put("avatar", avatar);
        }
        params.put("nickname", nickname);
        params.put("areaId", areaId);
        params.put("age", age);
        params.put("hospitalId", hospitalId);
        params.put("avatarChange", avatarChange);
        // This call goes through the doRequest overload that takes an Object map and a
        // FileUploadRequest listener, unlike the String-map calls in this class.
        doRequest(MODIFY_DOCTOR_INFO_URL, params, listener);
    }


    /**
     * 获取评论列表
     */
    public void accessDoctorCommentList(String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("pageNumber", pageNumber);
        // As elsewhere, pages hold 10 entries; only pageNumber changes between requests.
        params.put("pageSize", "10");
        doRequest(DOCTOR_COMMENT_LIST_URL, params, listener);
    }

    /**
     * 添加医生评论申诉
     *
     * @param doctorCommentId
     * @param type            申诉类型
     * @param content         申诉内容
     * @param listener
     */
    public void addCommentAppeal(String doctorCommentId, String type, String content, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // No doctor id is added here; the appeal is tied to the comment only through
        // doctorCommentId.
        params.put("doctorCommentId", doctorCommentId);
        params.put("type", type);
        params.put("content", content);
        doRequest(ADD_COMMENT_APPEAL_URL, params, listener);
    }

    /**
     * 修改医生在线状态
     *
     * @param status
     * @param listener
     */
    public void modifyDoctorStatus(String status, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("status", status);
        doRequest(DOCTOR_STATUS_MODIFY_URL, params, listener);
    }

    /**
     * 个人账户查询
     *
     * @param type
     * @param pageNumber
     * @param listener
     */
    public void getPersonalAccounts(String type, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        // The type argument is sent unchanged; the ALL, WEEK, MONTH and YEAR strings above are
        // values a caller can use for it.
        params.put("type", type);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");
        doRequest(GET_PERSONAL_ACCOUNTS_URL, params, listener);
    }

    /**
     * 获取优惠券列表
     *
     * @param listener
     */
    public void getDoctorCouponList(GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        doRequest(GET_MINE_COUPON_LIST_URL, params, listener);
    }

    /**
     * 赠送优惠咨询券
     *
     * @param promoId 优惠卷id
     * @param mobile  手机号
     */
    public void donateCoupon(String promoId, String mobile, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The donor is sent as "doctorId", and the phone number goes under "mobile".
        params.put("doctorId", getDoctorId());
        params.put("promoId", promoId);
        params.put("mobile", mobile);
        doRequest(DONATE_COUPON_URL, params, listener);
    }

    /**
     * 检查手机号码是否在白名单中
     *
     * @param mobile
     * @param type
     * @param listener
     */
    public void checkWhiteList(String type, String mobile, GsonRequest.GsonListener<JsonResponse> listener) {
        // No doctor id is sent; the check depends only on the mobile number and type.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", type);
        doRequest(CHECK_WHITE_LIST, params, listener);
    }
}
