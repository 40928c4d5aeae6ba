/*
 * Holds one list row. A helper is created with each inflated row and stored as that row's tag, and
 * get reuses it when a recycled view carries a helper for the same layout. Child views are cached
 * by id, so each id is looked up in the row only once. The position is set again on every get, and
 * the setters return the helper so calls can be chained.
 */
package com.zenlelin.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one ListView row of a {@link QuickAdapter} and its looked-up views; setters chain.
 */
public class BaseAdapterHelper {

    /**
     * Child views found so far, keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    private final View convertView;

    private final int layoutId;

    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises a recycled row that already has its helper.
        convertView.setTag(this);
    }

    /**
     * The helper of a reused row of the same layout, or of a newly inflated row.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        BaseAdapterHelper helper;
        // A recycled view from a different layout is not reused, and a new row is inflated
        // instead. This keeps adapters that mix layouts correct.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper
                && ((BaseAdapterHelper) convertView.getTag()).layoutId == layoutId) {
            helper = (BaseAdapterHelper) convertView.getTag();
        } else {
            helper = new BaseAdapterHelper(context, parent, layoutId);
        }
        // The position is refreshed on every get, because a reused helper would otherwise still
        // hold the row it showed before.
        helper.position = position;
        return helper;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The row's position in the list.
     */
    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * VISIBLE for true, GONE for false.
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE is used rather than INVISIBLE, so a hidden view takes up no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
