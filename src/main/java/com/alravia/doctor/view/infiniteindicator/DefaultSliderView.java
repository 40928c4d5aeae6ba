/*
 * A slider page made of one picture that fills the banner and is cropped to fit.
 */
package com.alravia.doctor.view.infiniteindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A slider page that is only its picture, filling the banner.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Each call builds a fresh ImageView, and bindEventAndShow then wires up the click
        // listener and the Glide load.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bindEventAndShow(imageView);
        return imageView;
    }
}
