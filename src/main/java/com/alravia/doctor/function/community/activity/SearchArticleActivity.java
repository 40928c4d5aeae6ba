/*
 * Lets the user search articles by keyword and shows the matches as a paged, refreshable list.
 * FrameActivity drives the hooks here: initData builds the adapter before initComponent attaches
 * it to the list, and initListener wires the search box, item taps and back button. A search
 * action stores the keyword and requests page 1, and later pages come through getPagedData, which
 * reuses the stored keyword. Each response sets the inherited totalPage and hands the decoded
 * articles to getPageDateCompleted.
 */
package com.alravia.doctor.function.community.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Article;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.List;

/**
 * 搜索文章
 *
 */
public class SearchArticleActivity extends FrameActivity {
    @InjectView(R.id.search_edit)
    EditText mSearchEdit;
    @InjectView(R.id.back_img)
    ImageView mBackImg;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    private QuickAdapter<Article> adapter;

    /**
     * Last text submitted from the search box. It stays null until the first search action, and
     * getPagedData sends whatever value it holds.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_article;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        adapter = new QuickAdapter<Article>(this, R.layout.item_community_article) {
            @Override
            protected void convert(BaseAdapterHelper helper, Article item) {
                // Each row shows the article title and intro, and AlraviaUtil loads the article
                // picture into photo_img.
                helper.setText(R.id.article_title_txt, item.getTitle()).setText(R.id.article_content_txt, item.getIntro());
                AlraviaUtil.loadArticlePic(SearchArticleActivity.this, item.getImage(), helper.getView(R.id.photo_img));
            }
        };
    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
    }

    @Override
    protected void getPagedData(int pageNumber) {
        searchArticle(keyword, pageNumber);
    }

    @Override
    protected void initListener() {
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query. Other actions do nothing but are
                // still consumed, because the listener always returns true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = mSearchEdit.getText().toString();
                    if (!StringUtil.isEmpty(keyword)) {
                        // A new keyword starts again at page 1 with the inherited loadType set to
                        // ReplaceALL, rather than continuing the previous keyword's paging.
                        loadType = LoadType.ReplaceALL;
                        searchArticle(keyword, 1);
                    } else {
                        // Empty input shows a prompt and sends no request, but keyword has already
                        // been overwritten with the empty text.
                        showToast("请输入搜索内容");
                    }
                }
                return true;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the tapped article's id and keeps this activity
                // open, so the results remain when the user returns.
                openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(adapter.getItem(position).getId()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 搜索
     *
     * @param content
     * @param pageNumber
     */
    private void searchArticle(String content, final int pageNumber) {
        CommunityAPI.getInstance().searchArticle(content, String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "searchArticle()---" + jsonResponse.toString());
                // The response's total page count goes into the inherited totalPage field. The
                // body is then decoded as a List<Article> and passed with its page number to
                // getPageDateCompleted.
                totalPage = jsonResponse.getTotalPage();
                getPageDateCompleted(pageNumber, adapter, jsonResponse.getObjectToClass(new TypeToken<List<Article>>() {
                }));
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "searchArticle()---" + jsonResponse.toString());
                showToast("搜索失败");
            }
        });
    }
}
