/*
 * Tracks scrolling of BackgroundDataActivity's list in the shared static
 * LoadApkImageView.isScrolling flag. The flag is true in any non-idle scroll state, and false once
 * scrolling goes idle, at which point the adapter is refreshed.
 */
package cn.telmelin.com.telmelin;

import android.widget.AbsListView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

class BackgroundDataScrollListener implements android.widget.AbsListView.OnScrollListener {
    final BackgroundDataActivity activity;

    BackgroundDataScrollListener(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                LoadApkImageView.isScrolling = false;
                // Rows bound while the flag was true are bound again once it is cleared.
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                LoadApkImageView.isScrolling = true;
                break;
        }
    }
}
