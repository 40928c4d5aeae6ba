package com.alravia.doctor.view.infiniteindicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page of an InfiniteIndicatorLayout: a picture loaded from a URL, with the pictures shown
 * while it loads and when it fails, and a click listener.
 */
public abstract class BaseSliderView {

    protected Context mContext;
    private String mUrl;
    private int mEmptyPlaceHolderRes;
    private int mErrorPlaceHolderRes;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Picture shown until the URL's picture has loaded.
     */
    public BaseSliderView showImageResForEmpty(int resId) {
        mEmptyPlaceHolderRes = resId;
        return this;
    }

    /**
     * Picture shown when the URL's picture cannot be loaded.
     */
    public BaseSliderView showImageResForError(int resId) {
        mErrorPlaceHolderRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /**
     * A new view of this page; the banner asks for one each time the page comes into reach.
     */
    public abstract View getView();

    /**
     * Makes clicks on target reach the listener and loads the picture into it.
     */
    protected void bindEventAndShow(ImageView target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        Glide.with(mContext)
                .load(mUrl)
                .placeholder(mEmptyPlaceHolderRes)
                .error(mErrorPlaceHolderRes)
                .into(target);
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
