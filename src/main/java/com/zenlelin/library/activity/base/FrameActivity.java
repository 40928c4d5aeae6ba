/*
 * Abstract base activity that runs a fixed setup sequence in onCreate and drives paged list
 * loading through a RefreshLayout. onCreate registers the activity with AppManager and EventBus,
 * inflates the layout from getLayoutId, injects views, and then calls the subclass hooks in a set
 * order. Pulling down or up sets loadType and calls getPagedData with the page to fetch. The
 * subclass then reports the result through getPageDateCompleted, which stops the spinner, limits
 * the pull direction and merges the list into the adapter. The page counters and loadType are the
 * state shared between the request and its completion.
 */
package com.zenlelin.library.activity.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.R;
import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.library.view.refreshlayout.RefreshLayoutDirection;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Activity基类
 *
 */
public abstract class FrameActivity extends BaseActivity {

    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete activity rather than
     * this base class.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Preference preference;

    /**
     * Stays null until setRefreshLayout is called; both completion methods return early while it
     * is null.
     */
    protected RefreshLayout refreshLayout;

    /**
     * Written by onPullup and onDropdown just before getPagedData, then read on completion to
     * choose between appending the list and replacing it.
     */
    protected LoadType loadType;

    /**
     * currentPage changes only when a load completes, so a failed pull-up asks for the same next
     * page again; totalPage stays 1 unless a subclass changes it.
     */
    protected int currentPage = 1;
    protected int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
        // whole life of the activity, including while it is stopped.
        EventBus.getDefault().registerSticky(this);

        preference = Preference.getInstance();

        // 设置界面
        setContentView(getLayoutId());
        loadType = LoadType.ReplaceALL;

        ButterKnife.inject(this);

        // Runs before initData, so data passed in from the previous screen is already available
        // when the subclass initialises its data.
        receiveDataFromPreActivity();

        // 注册页面控件
        initData();
        initComponent();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     *  接收上个页面传过来的数据
     */
    protected abstract void receiveDataFromPreActivity();


    /**
     * Copies the current action bar title into the custom toolbar_title view and then clears the
     * action bar title, so the text is shown once. The copy has to happen before the title is
     * cleared.
     */
    protected void setToolbar(Toolbar toolbar) {
        TextView mToolbarTitle =(TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getSupportActionBar().getTitle());
        }
        getSupportActionBar().setTitle(null);
    }

    protected void setToolbar(Toolbar toolbar, String btnTitle) {
        setToolbar(toolbar);
        TextView mToolbarBtn =(TextView) findViewById(R.id.toolbar_btn);
        if (mToolbarBtn != null) {
            mToolbarBtn.setText(btnTitle);
        }
    }

    /**
     * Casts toolbar_btn to ImageView, whereas the other overloads cast it to TextView. Each layout
     * must therefore use the overload that matches its toolbar_btn type, or the cast throws.
     */
    protected void setToolbar(Toolbar toolbar, int srcId) {
        setToolbar(toolbar);
        ImageView mToolbarBtn =(ImageView) findViewById(R.id.toolbar_btn);
        if (mToolbarBtn != null) {
            mToolbarBtn.setImageResource(srcId);
        }
    }

    protected void setToolbar(Toolbar toolbar, String text, int srcId) {
        setToolbar(toolbar);
        TextView mToolbarBtn =(TextView) findViewById(R.id.toolbar_btn);
        if (mToolbarBtn != null) {
            Drawable drawable = getResources().getDrawable(srcId);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first. The icon sits to the left of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            mToolbarBtn.setCompoundDrawables(drawable, null, null, null);
            mToolbarBtn.setText(text);
        }
    }

    protected void setToolbarBtnListener (View.OnClickListener onClickListener) {
        TextView mToolbarBtn =(TextView) findViewById(R.id.toolbar_btn);
        if (mToolbarBtn != null) {
            mToolbarBtn.setOnClickListener(onClickListener);
        }
    }

    protected void setToolbarImgListener (View.OnClickListener onClickListener) {
        ImageView mToolbarBtn =(ImageView) findViewById(R.id.toolbar_btn);
        if (mToolbarBtn != null) {
            mToolbarBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回设置界面布局Id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 进行数据初始化
     */
    protected abstract void initData();

    /**
     * 进行UI控件设置
     */
    protected abstract void initComponent();

    /**
     * 为组件设置监听事件
     */
    protected abstract void initListener();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setToolbar arrives as android.R.id.home and simply finishes
            // this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the layout for the completion methods and sends pull-down to onDropdown and pull-up
     * to onPullup.
     */
    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;

        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                onDropdown();
            }

            @Override
            public void onPullUpToRefresh() {
                onPullup();
            }
        });
    }


    /**
     * Requests the page after the last completed one. For example, with currentPage 2 it asks for
     * page 3 and marks the result to be appended.
     */
    protected void onPullup() {
        int pageNumber = currentPage + 1;
        loadType = LoadType.AddAll;
        getPagedData(pageNumber);
    }

    protected void onDropdown() {
        int pageNumber = 1;
        loadType = LoadType.ReplaceALL;
        // Re-enables pulling from the bottom, which an earlier last-page result may have turned
        // off.
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        getPagedData(pageNumber);
    }

    /**
     * 刷新或加载更多数据
     * @param pageNumber 滑到第几页
     */
    protected void getPagedData(int pageNumber) {

    }

    /**
     * 刷新数据完成
     * @param pageNumber 第几页
     * @param adapter
     * @param list
     */
    protected void getPageDateCompleted(int pageNumber, QuickAdapter adapter, List list) {
        // Skips all UI work if the activity is finishing or no refresh layout was set.
        if (isFinishing() ||
                null == refreshLayout) {
            return;
        }

        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }

        // The spinner is stopped before the adapter and list checks, so it stops even when there
        // is nothing to show.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter == null) {
            LogUtil.i(TAG, "getPageDateCompleted()----adapter is null");
            return ;
        }

        if (list == null) {
            LogUtil.i(TAG, "getPageDateCompleted()----list is null");
            return ;
        }

        // On the last page, only pull-down stays enabled. For example, with totalPage 4 a
        // completed page 4 gives TOP, while page 3 gives BOTH.
        if (pageNumber >= totalPage) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }

        if (loadType == LoadType.AddAll) {
            adapter.addAll(list);
        } else if (loadType == LoadType.ReplaceALL) {
            adapter.replaceAll(list);
        }

        // Recorded last, so a null adapter or list leaves currentPage unchanged.
        currentPage = pageNumber;
    }


    /**
     * Same steps for the other QuickAdapter type, except that the loading dialog is not dismissed.
     */
    protected void getPageDateCompleted(int pageNumber, com.zenlelin.library.adapter.QuickAdapter adapter, List list) {
        if (isFinishing() ||
                null == refreshLayout) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter == null) {
            LogUtil.i(TAG, "getPageDateCompleted()----adapter is null");
            return ;
        }

        if (list == null) {
            LogUtil.i(TAG, "getPageDateCompleted()----list is null");
            return ;
        }

        if (pageNumber >= totalPage) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }

        if (loadType == LoadType.AddAll) {
            adapter.addAll(list);
        } else if (loadType == LoadType.ReplaceALL) {
            adapter.replaceAll(list);
        }

        currentPage = pageNumber;
    }

    /**
     * 通知ui层刷新数据位置
     */
    public void onEventMainThread(Object eventObj){
    };

}
