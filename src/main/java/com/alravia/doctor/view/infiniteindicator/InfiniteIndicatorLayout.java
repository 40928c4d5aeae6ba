/*
 * Runs a banner that loops round. When there are at least two sliders, the adapter repeats them
 * LOOPS times and the pager sits in the middle copy, and a Handler task moves one page ahead every
 * INTERVAL milliseconds. Every addSlider or removeAllSlider goes through refresh, which rebuilds
 * the dots and jumps back to the middle. Each page selection recolours the dots using the position
 * modulo the slider count. Scrolling starts only after startAutoScroll, and from then on the task
 * reposts itself.
 */
package com.alravia.doctor.view.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlelin.library.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: its slider pages in a ViewPager that goes round (after the last page comes the first
 * again), page dots, and turning to the next page every few seconds once started.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    /**
     * Times the pages are repeated in the pager, so it can be swiped either way from the middle.
     */
    private static final int LOOPS = 500;
    /**
     * The time between automatic page turns, in milliseconds (4000 ms, that is 4 s).
     */
    private static final long INTERVAL = 4000;

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so scrollTask runs on
     * that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one slider the page does not move, but the task still reposts itself.
            if (sliders.size() > 1) {
                int next = pager.getCurrentItem() + 1;
                // With 3 sliders the count is 1500. From item 1499 the next item would be 1500, so
                // the pager jumps without animation to middle() = 750, which also shows slider 0.
                if (next >= pagerAdapter.getCount()) {
                    pager.setCurrentItem(middle(), false);
                } else {
                    pager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // A single slider is not repeated, so a lone page cannot be swiped. Zero sliders give
            // an empty pager.
            return sliders.size() > 1 ? sliders.size() * LOOPS : sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 3 sliders, position 752 shows slider 2. Each page that comes into reach gets a
            // new view.
            View view = sliders.get(position % sliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page after
            // the sliders change.
            return POSITION_NONE;
        }
    };

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(pagerAdapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicator);
        setIndicatorPosition();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void removeAllSlider() {
        sliders.clear();
        refresh();
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        refresh();
    }

    /**
     * Turns to the next page every few seconds from now on.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    /**
     * Puts the page dots at their place: the bottom centre of the banner.
     */
    public void setIndicatorPosition() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = DisplayUtil.dip2px(getContext(), 8);
        indicator.setLayoutParams(params);
    }

    /**
     * First copy of the first page in the middle of the pager.
     */
    private int middle() {
        // With 3 sliders this is 3 × 250 = 750. Because it is a multiple of the slider count, the
        // page shown there is slider 0.
        return sliders.size() * (LOOPS / 2);
    }

    private void refresh() {
        pagerAdapter.notifyDataSetChanged();
        // Every change resets the banner to the first slider in the middle copy.
        pager.setCurrentItem(middle(), false);
        indicator.removeAllViews();
        // Each dot is 6 dp across, with 3 dp of margin on either side.
        int size = DisplayUtil.dip2px(getContext(), 6);
        for (int i = 0; i < sliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
        // Dots are shown only when there is more than one slider.
        indicator.setVisibility(sliders.size() > 1 ? VISIBLE : GONE);
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Each refresh leaves one dot per slider, so with no sliders the loop body never runs
            // and the modulo never divides by zero.
            boolean selected = i == pager.getCurrentItem() % sliders.size();
            dot.setColor(selected ? Color.WHITE : Color.argb(0x88, 0, 0, 0));
            dot.setStroke(1, Color.argb(0x88, 0, 0, 0));
            indicator.getChildAt(i).setBackground(dot);
        }
    }
}
