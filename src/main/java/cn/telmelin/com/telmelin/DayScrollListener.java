/*
 * Tracks scrolling of DayActivity's list in the shared static LoadApkImageView.isScrolling flag.
 * The flag is true in any non-idle scroll state, and false when idle, at which point the adapter
 * is refreshed.
 */
package cn.telmelin.com.telmelin;

import android.widget.AbsListView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

class DayScrollListener implements android.widget.AbsListView.OnScrollListener {
    final DayActivity activity;

    DayScrollListener(DayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                LoadApkImageView.isScrolling = false;
                // Rows are bound again once scrolling stops.
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                LoadApkImageView.isScrolling = true;
                break;
        }
    }
}
