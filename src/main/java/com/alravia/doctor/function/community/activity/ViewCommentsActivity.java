/*
 * Shows the paged comments for one article and lets the user post a new one. The article id
 * arrives in the launching intent's extras, built by newBundle, and every comment request uses it.
 * initComponent loads page 1 right away, and later pages come through getPagedData. Each response
 * updates the inherited totalPage before handing the decoded comments to getPageDateCompleted. A
 * successful post clears the input, reloads from page 1 and posts an event carrying the article id
 * and a comment count.
 */
package com.alravia.doctor.function.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Author;
import com.alravia.doctor.bean.Comment;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.function.messages.activity.MessageDoctorProfileActivity;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.utils.AlraviaUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查看评论列表
 *
 */
public class ViewCommentsActivity extends FrameActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.evaluation_edit)
    EditText mEvaluationEdit;
    @InjectView(R.id.ok_btn)
    Button mOkBtn;

    private QuickAdapter<Comment> adapter;

    /**
     * Extras key shared by newBundle and receiveDataFromPreActivity. Both must use it for the id
     * to arrive.
     */
    private static final String KEY_ARTICLE_ID = "key_article_id";

    /**
     * Stays -1 when the activity starts without extras. If extras exist but lack the key,
     * Bundle.getInt yields 0 instead.
     */
    private int articleId = -1;

    public static Bundle newBundle(int articleId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ARTICLE_ID, articleId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_comments;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            articleId = bundle.getInt(KEY_ARTICLE_ID);
        }
    }

    @Override
    protected void initData() {
        adapter = new QuickAdapter<Comment>(this, R.layout.item_comment) {
            @Override
            protected void convert(BaseAdapterHelper helper, Comment item) {
                // The author is used without a null check, so each Comment shown here must carry
                // one.
                final Author author = item.getAuthor();
                helper.setText(R.id.name_txt, author.getNickname()).setText(R.id.time_txt, item.getCreateDate()).setText(R.id.comment_txt, item.getContent());
                AlraviaUtil.loadAvatar(ViewCommentsActivity.this, author.getAvatar(), helper.getView(R.id.avatar));
                helper.setOnClickListener(R.id.avatar, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = null;

                        // Only the exact type string "DOCTOR" opens the doctor profile. Any other
                        // value, including null, opens the women info screen. Both receive the
                        // author id.
                        if ("DOCTOR".equals(author.getType())) {
                            bundle = MessageDoctorProfileActivity.newBundle(author.getId());
                            openActivityNotClose(MessageDoctorProfileActivity.class, bundle);
                        } else {
                            bundle = MessageWomenInfoActivity.newBundle(author.getId());
                            openActivityNotClose(MessageWomenInfoActivity.class, bundle);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not alter the list's own size.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));

        // Unlike the search screen, the first page is requested as soon as the views are set up.
        getCommentList(1);
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEvaluationEdit.getText().toString();
                // Empty input is ignored silently, with no request and no message.
                if (!StringUtil.isEmpty(content)) {
                    commentArticle(articleId, content);
                }
            }
        });
    }

    @Override
    protected void getPagedData(int pageNumber) {
        getCommentList(pageNumber);
    }

    /**
     * 获取评论列表
     *
     * @param pageNumber
     */
    private void getCommentList(final int pageNumber) {
        // Both ids are sent as strings. For article 42, page 3, the call gets "42" and "3".
        CommunityAPI.getInstance().getCommentList(String.valueOf(articleId), String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getCommentList()---" + jsonResponse.toString());
                totalPage = jsonResponse.getTotalPage();
                getPageDateCompleted(pageNumber, adapter, jsonResponse.getObjectToClass(new TypeToken<List<Comment>>() {
                }));
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // Failure is only logged. The list and totalPage are left unchanged.
                LogUtil.e(TAG, "getCommentList()---" + jsonResponse.toString());
            }
        });
    }

    private void commentArticle(int articleId, String content) {
        CommunityAPI.getInstance().commentArticle(String.valueOf(articleId), content, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "commentArticle()---" + jsonResponse.toString());
                showToast("评论成功");
                mEvaluationEdit.setText("");
                // After posting, paging restarts at page 1 with loadType set to ReplaceALL, so the
                // whole list is requested again.
                loadType = LoadType.ReplaceALL;
                getCommentList(1);
                // The count sent is the adapter's current item count plus one, so with 10 comments
                // shown the event carries 11. It uses the field articleId rather than the
                // parameter, but here both hold the same value.
                EventBus.getDefault().post(new MessageEvent.CommentArtcleEvent(ViewCommentsActivity.this.articleId, adapter.getItemCount() + 1));
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "commentArticle()---" + jsonResponse.toString());
                // The server's message is shown as is, and the typed comment stays in the input.
                showToast(jsonResponse.getMessage());
            }
        });
    }
}
