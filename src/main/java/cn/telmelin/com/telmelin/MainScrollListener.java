package cn.telmelin.com.telmelin;

import android.widget.AbsListView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

class MainScrollListener implements AbsListView.OnScrollListener {
    final MainActivity activity;

    MainScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Other states set the shared static isScrolling flag. On
        // idle the flag is cleared and speedAdapter rebinds its rows.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                LoadApkImageView.isScrolling = false;
                activity.speedAdapter.notifyDataSetChanged();
                break;
            default:
                LoadApkImageView.isScrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
