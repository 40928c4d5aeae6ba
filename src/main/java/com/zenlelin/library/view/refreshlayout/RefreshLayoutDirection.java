package com.zenlelin.library.view.refreshlayout;

/**
 * Which pulls a {@link RefreshLayout} answers: TOP pull down to refresh, BOTTOM pull up at the end
 * of the list to load more, BOTH.
 */
public enum RefreshLayoutDirection {
    TOP,
    BOTH,
    BOTTOM
}
