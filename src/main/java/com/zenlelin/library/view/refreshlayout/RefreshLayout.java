package com.zenlelin.library.view.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that also answers a pull up once its list child is at its end. When a
 * gesture ends, a pull down that started the refresh calls onPullDownToRefresh, a pull up
 * onPullUpToRefresh; both show the refresh spinner until setRefreshing(false). setDirection
 * chooses which pulls are answered (BOTH at first).
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final int touchSlop;

    /** The refresh spinner, the child SwipeRefreshLayout adds itself. */
    private final View spinner;

    private RefreshLayoutDirection direction = RefreshLayoutDirection.BOTH;

    private OnRefreshListener listener;

    private float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = getChildAt(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(RefreshLayoutDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !wasRefreshing) {
            if (isRefreshing()) {
                // The pull down went far enough, so the layout started refreshing.
                if (listener != null) {
                    listener.onPullDownToRefresh();
                }
            } else if (direction != RefreshLayoutDirection.TOP && downY - ev.getY() > touchSlop
                    && !listChild().canScrollVertically(1)) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onPullUpToRefresh();
                }
            }
        }
        return handled;
    }

    private View listChild() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
