/*
 * Shows post categories in a four-column grid and works in two modes set by the start bundle. With
 * selectNoResult, tapping a category opens the article list for it and closes this screen; in any
 * other case a tap only highlights it, and the toolbar confirm button returns its id and name as
 * the result. The categories are fetched once in initComponent into list, which the click handlers
 * index by adapter position.
 */
package com.alravia.doctor.function.community.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.MyGridLayoutManager;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.recyclerview.SpacesItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.CommunityAPI;
import com.alravia.doctor.bean.Classify;

import java.util.List;

public class ClassificationSelectActivity extends FrameActivity {

    private static final int TYPE_SELECT_NO_RESULT = 1;
    private static final String KEY_TYPE = "key_type";
    /**
     * Result codes this activity sets: OK with the chosen category, and CANCEL from the start in
     * selection mode, so leaving without confirming reports a cancel.
     */
    public static final int RESULT_CODE_OK = 512;
    public static final int RESULT_CODE_CANCEL = 261;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recycler_view)
    RecyclerView mList;

    private int type;
    private QuickAdapter<Classify> adapter;
    private List<Classify> list;
    /**
     * Position of the last tapped category; it starts at 0, so confirming with no tap returns the
     * first category.
     */
    private int select;

    public static Bundle selectNoResult() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_SELECT_NO_RESULT);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classification_select;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // type is read here, not in receiveDataFromPreActivity, and must be set before
        // initComponent and initListener check it. Without extras it stays 0, which is selection
        // mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
        }
        if (type != TYPE_SELECT_NO_RESULT) {
            setResult(RESULT_CODE_CANCEL);
        }
        adapter = new QuickAdapter<Classify>(this, R.layout.item_classification) {
            @Override
            protected void convert(BaseAdapterHelper helper, Classify item) {
                helper.setText(R.id.name, item.getName());
            }
        };
    }

    @Override
    protected void initComponent() {

        if (type != TYPE_SELECT_NO_RESULT) {
            setToolbar(mToolbar, "确定");
        } else {
            setToolbar(mToolbar, "");
        }
        mList.setAdapter(adapter);
        mList.setLayoutManager(new MyGridLayoutManager(this, 4));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(26);
        mList.addItemDecoration(spacesItemDecoration);
        getCategoriesList();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Resets the background and text colour of every attached child view, then
                // highlights the tapped one; only views currently laid out are reset.
                for (int i = 0; i <= mList.getChildCount() - 1; i++) {
                    mList.getChildAt(i).findViewById(R.id.name).setBackgroundResource(R.drawable.shape_corner_transparent_gray);
                    ((TextView) mList.getChildAt(i).findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.color_dialog_text_main));
                }
                view.findViewById(R.id.name).setBackgroundResource(R.drawable.shape_corner_blue);
                ((TextView) view.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.white));
                select = position;

                // list is the same list given to the adapter, so position indexes the tapped
                // category.
                if (type == TYPE_SELECT_NO_RESULT) {
                    openActivity(ArticleClassificationListActivity.class, ArticleClassificationListActivity.newBundle(list.get(select).getId(), list.get(select).getName()));
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The confirm button exists only when a result is expected. Until the categories have
        // loaded it does nothing.
        if (type != TYPE_SELECT_NO_RESULT) {
            setToolbarBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops a confirm before the categories have loaded or when none came back.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // The result intent comes from ReleaseArticleActivity.newIntent and carries
                    // the category's id and name.
                    setResult(RESULT_CODE_OK, ReleaseArticleActivity.newIntent(list.get(select).getId(), list.get(select).getName()));
                    finish();
                }
            });
        }
    }

    /**
     * 获取帖子分类列表
     */
    private void getCategoriesList () {

        CommunityAPI.getInstance().getCategoriesList(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                // list is kept for the click handlers and handed to the adapter; both must hold
                // the same rows for positions to match.
                list = jsonResponse.getObjectToClass(new TypeToken<List<Classify>>() {});
                adapter.replaceAll(list);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // On failure list stays as it was, null if nothing loaded, so the confirm button
                // does nothing.
                showToast(jsonResponse.getMessage());
            }
        });
    }
}
