/*
 * Shows a paged list of articles for one category. The caller builds the intent extras with
 * newBundle. initData reads the category id and name back and creates the row adapter.
 * initComponent then wires the toolbar, refresh layout and list, and requests page 1, so it needs
 * the fields initData set. Later pages come through getPagedData. Each successful response updates
 * totalPage and passes the parsed articles to the inherited getPageDateCompleted with the adapter.
 * Tapping a row opens ArticleDetailsActivity for that article.
 */
package com.alravia.doctor.function.community.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Article;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.List;

/**
 * Description: 文章分类列表
 * ================================================
 */
public class ArticleClassificationListActivity extends FrameActivity {

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.list)
    ListView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    private QuickAdapter<Article> adapter;
    /**
     * These keys are shared by newBundle and initData, so both must use the same values for the
     * extras to round-trip.
     */
    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_CATEGORY_NAME = "key_category_name";
    private int categoryId;
    private String categoryName;

    /**
     * Builds the extras a caller attaches when opening this activity; initData reads them back
     * with the same keys.
     */
    public static Bundle newBundle(int categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_CATEGORY_NAME, categoryName);
        return args;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_classification_list;
    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, categoryId stays 0 and categoryName stays null, so the title is empty
        // and the request is sent for category "0".
        if (bundle != null) {
            categoryId = bundle.getInt(KEY_CATEGORY_ID);
            categoryName = bundle.getString(KEY_CATEGORY_NAME);
        }
        // The adapter is created only once, so a repeated initData call keeps the existing adapter
        // and its rows.
        if (adapter == null) {
            adapter = new QuickAdapter<Article>(this, R.layout.item_community_article) {
                @Override
                protected void convert(BaseAdapterHelper helper, Article item) {
                    // Each row shows the article's title, intro and picture; the image is loaded
                    // into photo_img by the utility helper.
                    helper.setText(R.id.article_title_txt, item.getTitle())
                            .setText(R.id.article_content_txt, item.getIntro());
                    AlraviaUtil.loadArticlePic(ArticleClassificationListActivity.this, item.getImage(), helper.getView(R.id.photo_img));
                }
            };
        }
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        mToolbarTitle.setText(categoryName);
        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        // Paging starts at 1; later pages arrive through getPagedData with the stored category.
        getArticleList(categoryId, 1);
    }

    @Override
    protected void getPagedData(int page) {
        // Reuses the categoryId read in initData, so every page comes from the same category.
        getArticleList(categoryId,page);
    }

    @Override
    protected void initListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into the adapter, and the article's id is
                // passed to the detail screen while this list stays open.
                openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(adapter.getItem(position).getId()));
            }
        });
    }

    /**
     * 获取文章信息列表
     *
     * @param classifyId 分类 id
     * @param page       页码
     */
    private void getArticleList(final int classifyId, final int page) {

        // Both ids are sent as strings, for example category 5 and page 2 become "5" and "2".
        CommunityAPI.getInstance().getArticleList(String.valueOf(classifyId), String.valueOf(page), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getArticleList()---" + jsonResponse.toString());
                // Stores the server's page count in the inherited totalPage field before the rows
                // are handed on.
                totalPage = jsonResponse.getTotalPage();
                List<Article> articleList = jsonResponse.getObjectToClass(new TypeToken<List<Article>>() {
                });
                // The final page captured when the request was made tells the completion handler
                // which page these articles belong to.
                getPageDateCompleted(page, adapter, articleList);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // A failure is only logged; the adapter is not touched, so the list keeps whatever
                // rows it already had.
                LogUtil.e(TAG, "getArticleList()---" + jsonResponse.toString());
            }
        });
    }

}
