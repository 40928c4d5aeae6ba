/*
 * Lists the device's pictures in a grid, newest first. A cell shows its check mark when its path
 * is in the selected list. In single mode a tap answers at once with that one path. Otherwise taps
 * add or remove paths up to max, the toolbar button shows the count against max, and pressing it
 * answers with the selected paths in the order they were tapped. The answer sets RESULT_OK and
 * finishes the screen.
 */
package com.zenlelin.library.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlelin.library.R;
import com.zenlelin.library.activity.base.BaseActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's pictures (MediaStore), newest first, to pick up to "max" of them. The
 * screen answers RESULT_OK with the file paths in the String[] extra "photo_result": at once on a
 * tap when "single" is set, otherwise when the toolbar button is pressed.
 */
public class PhotoWallActivity extends BaseActivity {

    public static final String KEY_MAX = "max";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_RESULT = "photo_result";

    private final List<String> selected = new ArrayList<String>();

    private int max;

    private TextView mToolbarBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_photo_wall);

        // Defaults to 1 when the caller gives no limit.
        max = getIntent().getIntExtra(KEY_MAX, 1);
        final boolean single = getIntent().getBooleanExtra(KEY_SINGLE, false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        ((TextView) findViewById(R.id.toolbar_title)).setText("选择图片");

        mToolbarBtn = (TextView) findViewById(R.id.toolbar_btn);
        // In single mode the button is hidden and the selected list stays empty.
        if (single) {
            mToolbarBtn.setVisibility(View.GONE);
        } else {
            updateButton();
            mToolbarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The array keeps the order in which the pictures were tapped.
                    answer(selected.toArray(new String[selected.size()]));
                }
            });
        }

        // The picture list is queried once in onCreate and stays fixed for as long as the screen
        // is open.
        final QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.library_item_photo_wall, queryImages()) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                Glide.with(PhotoWallActivity.this).load(item).centerCrop()
                        .into((ImageView) helper.getView(R.id.library_photo_img));
                // The check mark is worked out again on every bind, so notifyDataSetChanged is
                // enough to show a change in the selection.
                helper.setVisible(R.id.library_photo_check, selected.contains(item));
            }
        };
        GridView grid = (GridView) findViewById(R.id.library_photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getItem(position);
                if (single) {
                    answer(new String[]{path});
                    return;
                }
                // With max 3 and three pictures chosen, tapping one of them removes it. Tapping a
                // fourth only shows a toast and leaves the list unchanged.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    showToast("最多选择" + max + "张图片");
                } else {
                    selected.add(path);
                }
                updateButton();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The file paths of the device's pictures, newest first.
     */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        // Asks only for the DATA column, sorted by DATE_ADDED from newest to oldest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column that was requested.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    private void updateButton() {
        // For example, 2 pictures chosen out of 9 allowed shows "确定(2/9)".
        mToolbarBtn.setText("确定(" + selected.size() + "/" + max + ")");
    }

    private void answer(String[] paths) {
        Intent data = new Intent();
        data.putExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
