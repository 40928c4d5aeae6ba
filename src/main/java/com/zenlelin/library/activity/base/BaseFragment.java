package com.zenlelin.library.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.library.view.refreshlayout.RefreshLayoutDirection;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Fragment基类: inflates getLayoutId(), injects the views, then runs receiveDataFromPreActivity,
 * initData, initComponent and initListener in that order. Paging works as in FrameActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Preference preference;

    protected Context context;

    protected RefreshLayout refreshLayout;

    protected LoadType loadType;

    protected int currentPage = 1;
    protected int totalPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        preference = Preference.getInstance();
        loadType = LoadType.ReplaceALL;
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        receiveDataFromPreActivity();
        initData();
        initComponent();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getLayoutId();

    /**
     * 接收上个页面传过来的数据
     */
    protected abstract void receiveDataFromPreActivity();

    protected abstract void initData();

    protected abstract void initComponent();

    protected abstract void initListener();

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

    protected void onPullup() {
        loadType = LoadType.AddAll;
        getPagedData(currentPage + 1);
    }

    protected void onDropdown() {
        loadType = LoadType.ReplaceALL;
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        getPagedData(1);
    }

    /**
     * 刷新或加载更多数据
     * @param pageNumber 滑到第几页
     */
    protected void getPagedData(int pageNumber) {

    }

    /**
     * 刷新数据完成: as {@link #getPageDateCompleted(int)}, then puts the list into the adapter
     * (replace or append, by loadType). A null list counts as a failed load.
     */
    protected void getPageDateCompleted(int pageNumber, QuickAdapter adapter, List list) {
        getPageDateCompleted(list == null ? 0 : pageNumber);
        if (getActivity() == null || null == refreshLayout || list == null) {
            return;
        }

        if (loadType == LoadType.AddAll) {
            adapter.addAll(list);
        } else {
            adapter.replaceAll(list);
        }
    }

    /**
     * 刷新数据完成, for a fragment that fills its adapters itself. pageNumber 0 reports a failed
     * load: only the refresh stops, and the page stays.
     */
    protected void getPageDateCompleted(int pageNumber) {
        if (getActivity() == null || null == refreshLayout) {
            return;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (pageNumber == 0) {
            return;
        }

        if (pageNumber >= totalPage) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }

        currentPage = pageNumber;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the screen with the extras (may be null); the host screen stays.
     */
    protected void openActivityNotClose(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the screen with the extras (may be null) and closes the host screen.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        openActivityNotClose(cls, bundle);
        getActivity().finish();
    }

    /**
     * 通知ui层刷新数据位置
     */
    public void onEventMainThread(Object eventObj) {
    }
}
