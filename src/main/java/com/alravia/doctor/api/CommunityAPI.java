/*
 * Singleton that wraps the article community endpoints: categories, listing, search, details,
 * publishing, favourites, praise, deletion and comments. Each method fills a parameter map and
 * posts it through the base doRequest. Text-only calls use a Gson listener, while calls carrying
 * lists of images or ids use the upload listener with an Object map. Paged calls pass the caller's
 * page number as a string and fix pageSize at "10".
 */
package com.alravia.doctor.api;

import android.graphics.Bitmap;

import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.alravia.doctor.utils.FileUploadRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAPI extends API {

    /**
     * Values for the type parameter of getPersonalCommentsList, which this class passes through
     * unchanged.
     */
    public static final String TYPE_OTHER_COMMENTS = "1";
    public static final String TYPE_MY_COMMENTS = "2";

    private static CommunityAPI api = null;

    /**
     * Built from url after the superclass initializers have already set it during super().
     */
    private String GET_CATEGORIES_LIST_URL = url + "/api/doctor/article/categories.json";
    private String RELEASE_ARTICLE_URL = url + "/api/doctor/article/publish.json";
    private String GET_MY_ARTICLE_LIST_URL = url + "/api/doctor/article/my.json";
    private String GET_COLLECTION_ARTICLE_LIST_URL = url + "/api/doctor/article/favourites.json";
    private String GET_ARTICLE_LIST_URL = url + "/api/doctor/article/list.json";
    private String GET_ARTICLE_DETAILS_URL = url + "/api/doctor/article/detail.json";
    private String COLLECTION_ARTICLE_URL = url + "/api/doctor/article/favourite.json";
    private String UNCOLLECTION_ARTICLE_URL = url + "/api/doctor/article/unfavourite.json";
    private String DELETE_ARTICLE_URL = url + "/api/doctor/article/delete.json";
    private String PRAISE_ARTICLE_URL = url + "/api/doctor/article/praise.json";
    private String UNPRAISE_ARTICLE_URL = url + "/api/doctor/article/unpraise.json";
    private String SEARCH_ARTICLE_URL = url + "/api/doctor/article/search.json";
    private String COMMENT_ARTICLE_URL = url + "/api/doctor/article/comment.json";
    private String GET_COMMENTS_LIST_URL = url + "/api/doctor/article/comments.json";
    private String GET_PERSONAL_COMMENTS_LIST_URL = url + "/api/doctor/personal/comments.json";

    /**
     * Builds a page URL rather than a POST endpoint: the id goes in the query string, so articleId
     * 42 gives url + "/api/view/article.jhtml?id=42".
     */
    public String getArticleUrl(int articleId) {
        return url + "/api/view/article.jhtml?id=" + articleId;
    }

    private CommunityAPI() {
        super();
    }

    /**
     * Lazily creates the single instance on the first call; later calls return the same object and
     * the same URL fields.
     */
    public static CommunityAPI getInstance() {
        if (api == null) {
            api = new CommunityAPI();
        }

        return api;
    }

    public void getCategoriesList(GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();

        doRequest(GET_CATEGORIES_LIST_URL, params, listener);
    }

    /**
     * Uses the Object map so the bitmap list can travel with the text fields; sourceId carries the
     * doctor id and the request goes through the upload path.
     */
    public void releaseArticle(String categoryId, String title, String content, List<Bitmap> images,FileUploadRequest.ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("sourceId", getDoctorId());
        params.put("categoryId", categoryId);
        params.put("title", title);
        params.put("content", content);
        params.put("images", images);

        doRequest(RELEASE_ARTICLE_URL, params, listener);
    }

    public void getMyArticleList(String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");
        params.put("all", "false");

        doRequest(GET_MY_ARTICLE_LIST_URL, params, listener);
    }

    public void getCollectionArticleList(String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");

        doRequest(GET_COLLECTION_ARTICLE_LIST_URL, params, listener);
    }

    /**
     * Here id carries the category, not the doctor: the meaning of id changes per endpoint, so
     * check each method before reusing a map.
     */
    public void getArticleList(String categoryId, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", categoryId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");

        doRequest(GET_ARTICLE_LIST_URL, params, listener);
    }

    public void getArticleDetails(String articleId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", articleId);
        // Both ids are sent, the doctor's as doctorId because id is already taken by the article.
        params.put("doctorId", getDoctorId());

        doRequest(GET_ARTICLE_DETAILS_URL, params, listener);
    }

    public void collectionArticle(String articleId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleId);

        doRequest(COLLECTION_ARTICLE_URL, params, listener);
    }

    /**
     * Single-article form; the list overload below posts to the same URL with the ids as a list
     * under articleId.
     */
    public void uncollectionArticle(String articleId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleId);

        doRequest(UNCOLLECTION_ARTICLE_URL, params, listener);
    }

    /**
     * Batch form: the id list goes into the Object map under the same articleId key, so it travels
     * through the upload request path instead of the Gson one.
     */
    public void uncollectionArticle(List<Integer> articleIdList,final FileUploadRequest.ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleIdList);

        doRequest(UNCOLLECTION_ARTICLE_URL, params, listener);
    }

    /**
     * Deletion only has this list form; pass a one-element list to delete a single article.
     */
    public void deleteArticle(List<Integer> articleIdList, final FileUploadRequest.ResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleIdList);

        doRequest(DELETE_ARTICLE_URL, params, listener);
    }

    /**
     * Praise and unpraise send identical parameters and differ only by URL.
     */
    public void praiseArticle(String articleId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleId);

        doRequest(PRAISE_ARTICLE_URL, params, listener);
    }

    public void unpraiseArticle(String articleId, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleId);

        doRequest(UNPRAISE_ARTICLE_URL, params, listener);
    }

    /**
     * Search sends no doctor id, only the keyword and paging.
     */
    public void searchArticle(String keyword, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");

        doRequest(SEARCH_ARTICLE_URL, params, listener);
    }

    public void commentArticle(String articleId, String content, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("articleId", articleId);
        params.put("content", content);

        doRequest(COMMENT_ARTICLE_URL, params, listener);
    }

    /**
     * id is the article here, so comments are listed per article, ten per page.
     */
    public void getCommentList(String articleId, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", articleId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");

        doRequest(GET_COMMENTS_LIST_URL, params, listener);
    }

    /**
     * Lists comments tied to the stored doctor id, with type chosen from the two constants above.
     */
    public void getPersonalCommentsList(String type, String pageNumber, GsonRequest.GsonListener<JsonResponse> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getDoctorId());
        params.put("type", type);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", "10");

        doRequest(GET_PERSONAL_COMMENTS_LIST_URL, params, listener);
    }
}
