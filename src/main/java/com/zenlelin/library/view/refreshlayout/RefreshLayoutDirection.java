package com.zenlelin.library.view.refreshlayout;

/**
 * Which pulls a {@link RefreshLayout} answers: TOP only pull down to refresh, BOTH also pull up at
 * the end of the list to load more.
 */
public enum RefreshLayoutDirection {
    TOP,
    BOTH
}
