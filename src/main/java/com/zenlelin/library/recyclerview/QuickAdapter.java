/*
 * RecyclerView calls onCreateViewHolder to inflate a row, wrap it in a BaseAdapterHelper and
 * attach the tap listeners once. It then calls onBindViewHolder for each position, which passes
 * the item at that index to the subclass's convert. Every change method edits the adapter's own
 * list and calls notifyDataSetChanged, so all visible rows are bound again.
 */
package com.zenlelin.library.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over its own copy of a list; each row is one layout filled by convert().
 * Row taps and long presses go to the {@link OnItemClickListener} with the row's data index.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    private OnItemClickListener onItemClickListener;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Keeps a copy: the caller's list can change afterward without affecting the rows; null
        // gives an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        final BaseAdapterHelper helper = new BaseAdapterHelper(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after rows exist still applies to
                // them.
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the row's current index, not the one it was bound
                    // at; it is RecyclerView.NO_POSITION (-1) while the row is being removed or
                    // the data has just changed.
                    onItemClickListener.onItemClick(v, helper.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, helper.getAdapterPosition());
                    // Returning true consumes the long press, so no plain click follows it; with
                    // no listener, false lets the view handle the press normally.
                    return true;
                }
                return false;
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper helper, int position) {
        convert(helper, getItem(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        // The live list, not a copy; edits made through it show only after a notify call.
        return data;
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elements) {
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> elements) {
        data.clear();
        data.addAll(elements);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
