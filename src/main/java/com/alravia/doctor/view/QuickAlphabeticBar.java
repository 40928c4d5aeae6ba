package com.alravia.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlelin.library.util.DisplayUtil;

import java.util.HashMap;

/**
 * The letter bar beside a list sorted by first letter: A to Z and "#" from top to bottom. Touching a
 * letter shows it in the hint view and scrolls the list to the first row of that letter (when the
 * list has one).
 */
public class QuickAlphabeticBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private TextView mDialogText;
    private RecyclerView mList;
    private int hight;
    private HashMap<String, Integer> alphaIndexer;
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtil.dip2px(context, 12));
    }

    /**
     * @param activity   the screen showing the bar
     * @param dialogText the view that shows the touched letter; hidden again when the finger lifts
     */
    public void init(Activity activity, TextView dialogText) {
        mDialogText = dialogText;
    }

    public void setListView(RecyclerView list) {
        mList = list;
    }

    /**
     * The bar's height in pixels, which the letters share.
     */
    public void setHight(int hight) {
        this.hight = hight;
    }

    /**
     * Letter to the position of its first row in the list.
     */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        this.alphaIndexer = alphaIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        float centre = (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x66, 0x66, 0x66));
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - centre, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int barHeight = hight > 0 ? hight : getHeight();
        int index = (int) (event.getY() / barHeight * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.argb(0x22, 0, 0, 0));
                if (index != choose) {
                    choose = index;
                    showLetter(LETTERS[index]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (mDialogText != null) {
                    mDialogText.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void showLetter(String letter) {
        if (mDialogText != null) {
            mDialogText.setText(letter);
            mDialogText.setVisibility(View.VISIBLE);
        }
        if (mList != null && alphaIndexer != null && alphaIndexer.containsKey(letter)) {
            // The letter's first row goes to the top of the list.
            ((LinearLayoutManager) mList.getLayoutManager()).scrollToPositionWithOffset(alphaIndexer.get(letter), 0);
        }
    }
}
