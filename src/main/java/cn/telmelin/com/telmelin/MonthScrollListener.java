/*
 * Keeps the static LoadApkImageView.isScrolling flag in step with list scroll state, and once
 * scrolling stops calls notifyDataSetChanged on MonthActivity's adapter so the rows redraw.
 */
package cn.telmelin.com.telmelin;

import android.widget.AbsListView;

import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;

/*
 * 列表滚动时标记滚动状态，停止后刷新列表。
 */
class MonthScrollListener implements AbsListView.OnScrollListener {
    MonthScrollListener(MonthActivity outer) {
        act = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case SCROLL_STATE_IDLE:
                LoadApkImageView.isScrolling = false;
                // The flag is cleared before the refresh, so rows redrawn by this call see it as
                // false.
                act.adapter.notifyDataSetChanged();
                break;
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
            // Any state other than idle, including values not listed here, counts as scrolling.
            default:
                LoadApkImageView.isScrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    private final MonthActivity act;
}
