/*
 * Shows the current user's comments as a paged list split across two tabs, one for comments others
 * made on the user and one for comments the user made. initData builds the row adapter, then
 * initComponent attaches it to the RecyclerView and requests page 1 for the current type.
 * Selecting a tab changes the type code, sets the load mode to ReplaceALL and requests page 1
 * again. Later pages come through getPagedData from the base class. Each response records the
 * total page count and hands its rows to getPageDateCompleted, which fills the adapter.
 */
package com.alravia.doctor.function.community.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.MineComment;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.List;

/**
 * 我的评论
 */
public class MineCommentsActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.tab)
    TabLayout mTab;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    private QuickAdapter<MineComment> adapter;

    /**
     * Type code sent with every request: "1" for the first tab, "2" for the second.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_comments;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // The list starts on type "1", the first tab's; getPagedData reuses this field, so later
        // pages keep the type of the last load.
        type = "1";

        // Each row shows the comment's title, author nickname, creation date and content, and
        // loads the author's avatar into the row's image view.
        adapter = new QuickAdapter<MineComment>(this, R.layout.item_mine_comments) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MineComment item) {
                // The article id is copied into a final local so the title's click listener opens
                // the article of the row it was bound for.
                final int articleId = item.getArticleId();
                helper.setText(R.id.title_txt, item.getTitle())
                        .setText(R.id.name_txt, item.getAuthor().getNickname())
                        .setText(R.id.time_txt, item.getCreateDate())
                        .setText(R.id.content_txt, item.getContent());
                helper.setOnClickListener(R.id.title_txt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到文章详情
                        openActivityNotClose(ArticleDetailsActivity.class, ArticleDetailsActivity.newBundle(articleId));
                    }
                });
                AlraviaUtil.loadAvatar(MineCommentsActivity.this, item.getAuthor().getAvatar(), helper.<ImageView>getView(R.id.avatar));
            }
        };
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        setRefreshLayout(mRefreshLayout);

        // The tab count check stops a repeat call on the same TabLayout from adding a second pair
        // of tabs. The first tab is added already selected, which matches the initial type "1".
        if (mTab.getTabCount() == 0) {
            mTab.addTab(mTab.newTab().setText("别人评论我的"), true);
            mTab.addTab(mTab.newTab().setText("我评论别人的"), false);
        }

        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));

        // This first load does not set loadType, so it runs in whatever mode the base class
        // currently holds.
        getPersonalCommentsList(type, 1);
    }

    @Override
    protected void initListener() {
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to "1" and position 1 maps to "2". Any other position leaves
                // type unchanged and reloads it.
                switch (tab.getPosition()) {
                    case 0:// 别人评论我的
                        type = "1";
                        break;
                    case 1:// 我评论别人的
                        type = "2";
                        break;
                }
                // The mode is set before the request so that getPageDateCompleted handles the new
                // tab's page 1 in ReplaceALL mode.
                loadType = LoadType.ReplaceALL;
                getPersonalCommentsList(type, 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void getPagedData(int pageNumber) {
        // Reads the type field, so further pages follow whichever tab was selected last.
        getPersonalCommentsList(type, pageNumber);
    }

    /**
     * 个人评论列表(type：1,别人对我的评论；2,我的评论)
     */
    private void getPersonalCommentsList(String type, final int pageNumber) {
        // The page number is sent as a string. It is final so the callback can report the same
        // page to getPageDateCompleted.
        CommunityAPI.getInstance().getPersonalCommentsList(type, String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getPersonalCommentsList()---" + jsonResponse.toString());
                // totalPage is stored before the rows are delivered, so the base class paging sees
                // this response's bound when it handles the page.
                totalPage = jsonResponse.getTotalPage();
                // The anonymous TypeToken subclass keeps the generic List<MineComment> type at
                // runtime so Gson can build the list elements.
                getPageDateCompleted(pageNumber, adapter, jsonResponse.<List<MineComment>>getObjectToClass(new TypeToken<List<MineComment>>() {
                }));
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // On failure the response is only logged, and the adapter and totalPage keep their
                // previous state.
                LogUtil.e(TAG, "getPersonalCommentsList()---" + jsonResponse.toString());

            }
        });
    }
}
