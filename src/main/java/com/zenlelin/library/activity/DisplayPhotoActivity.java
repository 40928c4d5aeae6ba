/*
 * Shows full-screen pictures that can be swiped. The list of paths, the start page and the
 * fallback drawable come from the intent. The adapter builds one ImageView per page on demand,
 * Glide loads the picture into it, and a tap on the picture finishes the screen.
 */
package com.zenlelin.library.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlelin.library.R;
import com.zenlelin.library.activity.base.BaseActivity;

/**
 * Shows pictures (URLs or file paths) full screen, one a page. Extras: imagePaths (String[]),
 * position (the first page shown), defaultPic (drawable shown while loading and on failure). A tap
 * on a picture closes the screen.
 */
public class DisplayPhotoActivity extends BaseActivity {

    public static final String KEY_IMAGE_PATHS = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DEFAULT_PIC = "defaultPic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_display_photo);

        // This extra is required, because getCount reads the array's length.
        final String[] imagePaths = getIntent().getStringArrayExtra(KEY_IMAGE_PATHS);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        final int defaultPic = getIntent().getIntExtra(KEY_DEFAULT_PIC, 0);

        ViewPager pager = (ViewPager) findViewById(R.id.library_photo_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page builds its own ImageView. FIT_CENTER shows the whole picture without
                // cropping it.
                ImageView imageView = new ImageView(DisplayPhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The position used here is the page index passed in. It shadows the start
                // position read from the intent.
                Glide.with(DisplayPhotoActivity.this).load(imagePaths[position])
                        .placeholder(defaultPic).error(defaultPic).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Opens the screen on the requested page. The value must lie within the bounds of
        // imagePaths.
        pager.setCurrentItem(position);
    }

    @Override
    protected boolean isFullscreen() {
        // Returning true makes BaseActivity set FLAG_FULLSCREEN, which hides the status bar.
        return true;
    }
}
