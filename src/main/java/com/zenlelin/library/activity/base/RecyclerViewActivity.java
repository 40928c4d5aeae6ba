/*
 * Abstract list activity that keeps its own page counter and a LoadType, and reloads through
 * getDataFromService when the user pulls the RefreshLayout. onCreate sets defaults, calls the
 * subclass hooks, styles the toolbar and refresh layout, and then wires pull-down and pull-up to
 * reset or advance pageNum before each load. setListViewStatus pushes the datas list into the
 * adapter and sets the allowed pull direction. EventBus registration follows onStart and onStop.
 */
package com.zenlelin.library.activity.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.zenlelin.library.R;
import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.alravia.doctor.utils.VolleyUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.library.view.refreshlayout.RefreshLayoutDirection;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView基类
 */
public abstract class RecyclerViewActivity<T> extends BaseActivity {

    public Toolbar toolbar;


    /**
     * onCreate sets a refresh listener on this field directly, so it must be non-null by then, for
     * example injected through setContentView during an earlier hook.
     */
    public RefreshLayout refreshLayout;

    protected Preference preference;

    /**
     * Created empty before initData. setListViewStatus hands the whole list to the adapter, which
     * appends or replaces it.
     */
    List<T> datas;
    QuickAdapter<T> adapter;

    protected boolean showDialog;

    /**
     * pageNum is advanced before a pull-up load and reset to 1 on pull-down. For example, a third
     * pull-up with maxPage 3 sets pageNum to 3, and setListViewStatus then allows only pull-down.
     */
    protected int pageNum;
    protected int maxPage;
    protected LoadType loadType;
    protected final String TAG = "msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        preference = Preference.getInstance();

        loadType = LoadType.ReplaceALL;

        showDialog = true;

        pageNum = 1;
        maxPage = 1;

        receiveDataFromPreActivity();

        datas = new ArrayList<T>();

        initData();

        initComponent();

        setToolbar();

        setRefreshLayout();

        initListener();

        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                getDataFromService();
            }

            @Override
            public void onPullUpToRefresh() {

                // The increment is not undone here if the load fails, so the next pull-up skips a
                // page.
                pageNum++;
                loadType = LoadType.AddAll;
                getDataFromService();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are injected each time content is set, so subclasses receive injected fields
        // immediately after calling setContentView.
        ButterKnife.inject(this);
    }

    /**
     * 接收上个页面传过来的数据
     */
    protected abstract void receiveDataFromPreActivity();

    protected abstract void initData();

    protected abstract void initComponent();

    protected abstract void initListener();

    protected void setToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setRefreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.c1);
        }
    }

    protected void setListViewStatus() {
        // Uses equality rather than >=, so a pageNum above maxPage keeps both directions enabled.
        if (pageNum == maxPage) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }

        // Compares LoadType keys, and any value other than AddAll replaces the adapter's contents.
        if (loadType.getKey() == LoadType.AddAll.getKey()) {
            adapter.addAll(datas);
        } else {
            adapter.replaceAll(datas);
        }

        if (null != refreshLayout && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to while the
        // screen is visible. Sticky events are delivered again on each start.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 通知ui层刷新数据位置
     */
    public void onEventMainThread(Object eventObj){
    };


    public abstract void refreshDatas();

    //从服务器获取数据
    protected void getDataFromService() {
        String url = null;
        Map<String, String> map = null;
        VolleyUtil.getInstance().doGsonRequest(url, map, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {

            }

            @Override
            public void onFailResponse(JsonResponse response) {

            }
        });
    }
}
