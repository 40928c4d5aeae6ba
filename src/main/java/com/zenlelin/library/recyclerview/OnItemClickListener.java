package com.zenlelin.library.recyclerview;

import android.view.View;

/**
 * Callback for taps and long presses on a list row; position is the row's index in the adapter's
 * data.
 */
public interface OnItemClickListener {

	/**
	 * 点击
	 * @param view
	 * @param position
	 */
	void onItemClick(View view, int position);

	/**
	 * 长点击
	 * @param view
	 * @param position
	 */
	void onItemLongClick(View view, int position);
}
