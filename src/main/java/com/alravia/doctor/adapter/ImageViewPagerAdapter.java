/*
 * Feeds a pager with one fragment per string in the list. getItem asks ImageFragment.newInstance
 * for a page, which stores the string in the fragment's argument bundle. onCreateView later reads
 * it back and has Glide draw it into a full-screen ImageView.
 */
package com.alravia.doctor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of pictures: each picture URL (or path) shown whole on its own page.
 */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> urls;

    public ImageViewPagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        // The list is kept as given, not copied, and getCount and getItem read it on each call, so
        // positions run from 0 to its current size minus one.
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(urls.get(position));
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    /**
     * One page: the picture fitted to the screen on black.
     */
    public static class ImageFragment extends Fragment {

        private static final String KEY_URL = "url";

        public static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            // Arguments are restored when the framework recreates the fragment, which a
            // constructor field would not survive.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(0xFF000000);
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(getArguments().getString(KEY_URL)).into(imageView);
            return imageView;
        }
    }
}
