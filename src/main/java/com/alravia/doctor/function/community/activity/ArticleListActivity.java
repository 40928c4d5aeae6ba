/*
 * Shows a paged list of articles, either the user's own posts or their collected posts, chosen by
 * an int in the start bundle, and lets the user tick rows to delete or uncollect them. The type
 * field picks which API call fetches a page, which title and button label appear, and which batch
 * action submitValidation runs. Each Article keeps its own ticked flag; the toolbar button
 * switches edit mode, and the check-all image ticks or clears every loaded row. Whenever the
 * screen resumes, or a batch action succeeds, page 1 is fetched again with loadType set to
 * ReplaceALL.
 */
package com.alravia.doctor.function.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Article;
import com.alravia.doctor.utils.FileUploadRequest;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends FrameActivity {

    /**
     * Key under which toMineArticle and toCollectionArticle store the list type.
     */
    private static final String KEY_TYPE = "key_type";

    private static final int TYPE_MINE_ARTICLE = 0;  //我的帖子
    private static final int TYPE_COLLECTION_ARTICLE = 1;  //我收藏的帖子

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.edit_toolbar)
    LinearLayout mEditToolbar;
    @InjectView(R.id.check_all_img)
    ImageView mCheckAllImg;
    @InjectView(R.id.ok_btn)
    Button mOkBtn;

    private QuickAdapter<Article> adapter;

    /**
     * True while rows show their select buttons and the edit toolbar is visible; convert reads it
     * on every bind, so a change takes effect only after the adapter is notified.
     */
    private boolean isEdit = false;
    /**
     * Tracks only the check-all button's own toggles; ticking rows one by one never changes it.
     */
    private boolean isSelectAll = false;
    /**
     * Stays -1 when the start intent has no extras, and then onResume and getPagedData fetch
     * nothing. A bundle lacking the key yields 0 from Bundle.getInt, which selects the own-posts
     * list.
     */
    private int type = -1;

    /**
     * Builds the start bundle for the user's own posts, to pass when opening this activity.
     */
    public static Bundle toMineArticle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_MINE_ARTICLE);
        return bundle;
    }

    public static Bundle toCollectionArticle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_COLLECTION_ARTICLE);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
        }
    }

    @Override
    protected void initData() {

        // Binds one Article row: title, intro, a tick icon chosen from the item's selected flag,
        // and its picture. The select button's visibility follows isEdit at bind time.
        adapter = new QuickAdapter<Article>(this, R.layout.item_community_article) {
            @Override
            protected void convert(BaseAdapterHelper helper, Article item) {
                helper.setVisible(R.id.select_btn, isEdit) //显示编辑状态的隐藏按钮
                        .setText(R.id.article_title_txt, item.getTitle())
                        .setText(R.id.article_content_txt, item.getIntro());
                if (item.isSelected()) {
                    helper.setImageResource(R.id.select_btn, R.drawable.diagnosis_icon_round_pre);
                } else {
                    helper.setImageResource(R.id.select_btn, R.drawable.diagnosis_icon_round);
                }

                ImageView photoImg = helper.getView(R.id.photo_img);
                AlraviaUtil.loadArticlePic(ArticleListActivity.this, item.getImage(), photoImg);
            }
        };
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar, "编辑");
        setRefreshLayout(mRefreshLayout);

        // adapter must already exist here, so initData has to run before this method.
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 in replace mode, so returning from an article's details shows
        // the list as the server now has it, and the reloaded rows carry no earlier ticks.
        loadType = LoadType.ReplaceALL;
        if (type == TYPE_MINE_ARTICLE) {
            mToolbarTitle.setText("我的帖子");
            mOkBtn.setText("删除");
            getMyArticleList(1);
        } else if (type == TYPE_COLLECTION_ARTICLE) {
            mToolbarTitle.setText("我的收藏");
            mOkBtn.setText("取消");
            getCollectionArticleList(1);
        }
    }

    @Override
    protected void initListener() {
        // Toggles edit mode: shows or hides the edit toolbar, then rebinds all rows so convert
        // shows or hides each select button. Ticks already set on items remain when edit mode is
        // left.
        setToolbarBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = !isEdit;
                if (isEdit) {
                    mEditToolbar.setVisibility(View.VISIBLE);
                } else {
                    mEditToolbar.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Flips isSelectAll, updates its own icon, and writes that state into every loaded row;
        // rows loaded later keep whatever flag they arrive with.
        mCheckAllImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    mCheckAllImg.setImageResource(R.drawable.diagnosis_icon_round_pre);
                } else {
                    mCheckAllImg.setImageResource(R.drawable.diagnosis_icon_round);
                }
                setAllItemSelectState(isSelectAll);
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitValidation();
            }
        });

        // In edit mode a tap toggles that row's ticked flag and rebinds; otherwise it opens the
        // article's details by id.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    Article article = adapter.getItem(position);
                    article.setIsSelected(! article.isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(adapter.getItem(position).getId()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void getPagedData(int pageNumber) {
        if (type == TYPE_MINE_ARTICLE) {
            getMyArticleList(pageNumber);
        } else if (type == TYPE_COLLECTION_ARTICLE) {
            getCollectionArticleList(pageNumber);
        }
    }

    /**
     * 提交前的选中的条目数据前的验证
     */
    private void submitValidation() {
        // Collects the ids of ticked rows in list order, e.g. rows with ids 5, 8 and 9 where 5 and
        // 9 are ticked give [5, 9]. An empty result only shows a toast and sends no request.
        List<Integer> idList = new ArrayList<>();
        for (Article item : adapter.getData()) {
            if (item.isSelected()) {
                idList.add(item.getId());
            }
        }

        if (idList.size() == 0) {
            showToast("请勾选帖子");
        } else {
            LogUtil.i(TAG ,idList.toString());
            // The action follows type and matches the button label onResume set: uncollect for
            // collections, delete for own posts.
            if (type == TYPE_COLLECTION_ARTICLE) {
                this.uncollectionArticle(idList);
            } else if (type == TYPE_MINE_ARTICLE) {
                this.deleteArticle(idList);
            }
        }
    }

    /**
     * 设置全选或全不选的数据选中状态
     */
    private void setAllItemSelectState(boolean state) {
        // Sets the flag on the Article objects themselves, so the choice lasts until a reload
        // replaces those objects.
        for (Article item : adapter.getData()) {
            item.setIsSelected(state);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取我的帖子的列表数据
     * @param pageNumber
     */
    private void getMyArticleList(final int pageNumber) {
        // pageNumber is final so the callback can pass it to getPageDateCompleted along with the
        // rows of that page.
        CommunityAPI.getInstance().getMyArticleList(String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getMyArticleList()---" + jsonResponse.toString());
                // totalPage is set from the response before the page is handed on.
                totalPage = jsonResponse.getTotalPage();

                // The body is parsed as a list of Article through a TypeToken, since a generic
                // list type can't be named with a class literal.
                List<Article> dataList = jsonResponse.getObjectToClass(new TypeToken<List<Article>>(){});
                getPageDateCompleted(pageNumber, adapter, dataList);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "getMyArticleList()---" + jsonResponse.toString());
                showToast("获取数据失败");
                // A null list ends the refresh and leaves the list and page as they were.
                getPageDateCompleted(pageNumber, adapter, null);
            }
        });
    }

    /**
     * 获取我的收藏的帖子的列表数据
     * @param pageNumber
     */
    private void getCollectionArticleList(final int pageNumber) {
        // Same flow as getMyArticleList, against the collection endpoint.
        CommunityAPI.getInstance().getCollectionArticleList(String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getCollectionArticleList()---" + jsonResponse.toString());
                totalPage = jsonResponse.getTotalPage();

                List<Article> dataList = jsonResponse.getObjectToClass(new TypeToken<List<Article>>(){});
                getPageDateCompleted(pageNumber, adapter, dataList);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "getCollectionArticleList()---" + jsonResponse.toString());
                showToast("获取数据失败");
                getPageDateCompleted(pageNumber, adapter, null);
            }
        });
    }

    /**
     * 取消收藏的帖子
     * @param ids 帖子的ids
     */
    private void uncollectionArticle(List<Integer> ids) {
        // Sends all the ticked ids in one request.
        CommunityAPI.getInstance().uncollectionArticle(ids, new FileUploadRequest.ResponseListener() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "uncollectionArticle()---" + jsonResponse.toString());

                // Reloads from page 1 so the removed items drop out, then leaves edit mode and
                // select-all, as the reloaded rows come unticked. isEdit false hides the select
                // buttons from the next bind on.
                loadType = LoadType.ReplaceALL;
                getCollectionArticleList(1);
                isEdit = false;
                mEditToolbar.setVisibility(View.GONE);
                isSelectAll = false;
                mCheckAllImg.setImageResource(R.drawable.diagnosis_icon_round);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "uncollectionArticle()---" + jsonResponse.toString());
                // On failure edit mode, ticks and select-all stay as they were, so the user can
                // try again.
                showToast("取消收藏失败");
            }
        });
    }

    /**
     * 删除我的帖子
     * @param ids 帖子的ids
     */
    private void deleteArticle(List<Integer> ids) {
        // Sends the ids in one request; the ticked rows stay on screen until the reload that
        // follows success.
        CommunityAPI.getInstance().deleteArticle(ids, new FileUploadRequest.ResponseListener() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i(TAG, "deleteArticle()---" + response.toString());

                // Reloads from page 1 so the deleted items drop out, then leaves edit mode and
                // select-all in the same way as uncollecting.
                loadType = LoadType.ReplaceALL;
                getMyArticleList(1);
                isEdit = false;
                mEditToolbar.setVisibility(View.GONE);
                isSelectAll = false;
                mCheckAllImg.setImageResource(R.drawable.diagnosis_icon_round);
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e(TAG, "deleteArticle()---" + response.toString());
                // As with uncollecting, failure leaves edit mode and ticks in place.
                showToast("删除帖子失败");
            }
        });
    }
}
