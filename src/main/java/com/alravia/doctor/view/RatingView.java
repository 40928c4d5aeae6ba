/*
 * Draws a row of star images as child ImageViews in a LinearLayout. setRating and setMaxRating
 * rebuild the row through refresh, which chooses the full, half or empty images given to the
 * four-argument setImg. setOnlyRating instead draws a given number of copies of the single image
 * from setImg(int). setImg does not redraw, so images and size must be set before the row is
 * built.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingView extends LinearLayout {

    private float rating;
    private float maxRating;
    private Context context;
    private int full;
    private int half;
    private int empty;
    /**
     * Width and height in pixels of each star image; 48 unless setImg passes another size.
     */
    private int size = 48;
    private int onlyStart;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public float getMaxRating() {
        return maxRating;
    }

    public void setMaxRating(float maxRating) {
        this.maxRating = maxRating;
        this.refresh();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        this.refresh();
    }

    /**
     * 设置图片
     *
     * @param full      全星
     * @param half      半星
     * @param empty     空星
     * @param starSize  大小
     */
    public void setImg(int full, int half, int empty, int starSize) {
        this.full = full;
        this.half = half;
        this.empty = empty;
        this.size = starSize;
    }

    /**
     * 设置显示图片
     */
    public void setImg(int img) {
        this.onlyStart = img;
    }

    /**
     * State 2 draws the full image, 1 the half image, and any other value the empty one.
     */
    protected void addRating(int state) {
        ImageView iw = new ImageView(context);
        iw.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        if (1 == state)
            iw.setImageResource(half);
        else if (2 == state)
            iw.setImageResource(full);
        else
            iw.setImageResource(empty);
        this.addView(iw);
    }

    protected void addRating() {
        ImageView iw = new ImageView(context);
        iw.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        iw.setImageResource(onlyStart);
        this.addView(iw);
    }

    /**
     * 设置几颗星
     */
    public void setOnlyRating(int rating) {
        this.removeAllViews();
        // Adds one image per whole unit; a rating of 0 or below leaves the row empty.
        for (float i = 1f; i <= rating; i = i + 1f) {
            this.addRating();
        }
    }

    /**
     * Rebuilds the row from scratch. With maxRating 5 and rating 3.5, stars 1–3 are full (i ≤
     * 3.5), star 4 is half (4 > 3.5 > 3) and star 5 is empty. Any fractional part gives a half
     * star, so 3.1 also shows one.
     */
    protected void refresh() {
        this.removeAllViews();
        for (float i = 1f; i <= maxRating; i = i + 1f) {
            if (i <= rating) {
                this.addRating(2);
            } else if (i > rating && rating > i - 1) {
                this.addRating(1);
            } else {
                this.addRating(0);
            }
        }
    }

}
