package cn.telmelin.com.telmelin;

import android.widget.AbsListView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.util.Logger;

class FireWallScrollListener implements AbsListView.OnScrollListener {
    final FireWallActivity activity;

    FireWallScrollListener(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle sets the static
        // LoadApkImageView.isScrolling flag. On idle the flag is cleared and the rows are rebound.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Logger.logDebug("firewall", "scroll_idle");
                LoadApkImageView.isScrolling = false;
                activity.adapter.notifyDataSetChanged();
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
