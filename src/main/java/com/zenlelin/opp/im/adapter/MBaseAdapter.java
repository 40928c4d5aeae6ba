package com.zenlelin.opp.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items, each shown in a row of one layout: newView prepares an inflated row,
 * holderView fills a row with its item.
 */
public abstract class MBaseAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<?> data;
    private final int layout;

    public MBaseAdapter(Context context, List<?> data, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
            newView(convertView);
        }
        holderView(convertView, getItem(position));
        return convertView;
    }

    protected abstract void newView(View view);

    protected abstract void holderView(View view, Object item);
}
