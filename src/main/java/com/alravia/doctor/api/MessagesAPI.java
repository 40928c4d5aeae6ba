/*
 * Builds form parameters for the doctor's friend calls and passes each map, its endpoint and the
 * caller's listener to the inherited doRequest. getInstance creates one shared instance on first
 * use. The endpoint strings are joined from url when that instance is built, so a later change to
 * url does not reach them. The doctor's own id is sent as "id" for the list and detail calls and
 * as "doctorId" for add, delete and search, so each key must stay as written.
 */
package com.alravia.doctor.api;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;

import java.util.HashMap;

public class MessagesAPI extends API {
    /**
     * String constants for the "type" key; every method here sends its type argument unchanged, so
     * callers choose which of these to pass.
     */
    public static final String TYPE_DOCTOR = "DOCTOR";
    public static final String TYPE_GRAVIDA = "GRAVIDA";
    private static MessagesAPI api = null;
    private String GET_FRIENTD_LIST_URL = url + "/api/doctor/friend/my.json";
    private String ADD_FRIEND_URL = url + "/api/doctor/friend/add.json";
    private String DELETE_FRIEND_URL = url + "/api/doctor/friend/delete.json";
    private String GET_FRIEND_DETAIL_URL = url + "/api/doctor/friend/detail.json";
    private String SEARCH_FRIEND_URL = url + "/api/doctor/friend/search.json";

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private MessagesAPI() {

    }

    public static MessagesAPI getInstance() {
        if (api == null) {
            api = new MessagesAPI();
        }
        return api;
    }

    /**
     * 获取好友列表
     *
     * @param listener
     */
    public void getFriendList(GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // This endpoint takes the doctor id under "id", not "doctorId".
        params.put("id", getDoctorId());
        doRequest(GET_FRIENTD_LIST_URL, params, listener);
    }

    /**
     * 添加好友
     *
     * @param targetId
     * @param type
     * @param listener
     */
    public void addFriend(String targetId, String type, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("targetId", targetId);
        params.put("type", type);
        doRequest(ADD_FRIEND_URL, params, listener);
    }

    /**
     * 删除好友
     *
     * @param targetId
     * @param type
     * @param listener
     */
    public void deleteFriend(String targetId, String type, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("targetId", targetId);
        params.put("type", type);
        doRequest(DELETE_FRIEND_URL, params, listener);
    }

    /**
     * 获取好友详情
     *
     * @param targetId
     * @param type
     * @param listener
     */
    public void getFriendDetail(String targetId, String type, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        // The detail call identifies the requesting doctor under "id", while add and delete use
        // "doctorId" for the same value.
        params.put("id", getDoctorId());
        params.put("targetId", targetId);
        params.put("type", type);
        doRequest(GET_FRIEND_DETAIL_URL, params, listener);
    }

    /**
     * 搜索好友
     *
     * @param keyWord
     * @param pageNumber
     * @param type
     * @param listener
     */
    public void searchFriend(String keyWord, String pageNumber, String type, GsonRequest.GsonListener<JsonResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", getDoctorId());
        params.put("type", type);
        // The method's keyWord argument goes out under the lowercase key "keyword".
        params.put("keyword", keyWord);
        params.put("pageNumber", pageNumber);
        // The page size is fixed at 10, so callers only step pageNumber to move through results.
        params.put("pageSize", "10");
        doRequest(SEARCH_FRIEND_URL, params, listener);
    }
}
