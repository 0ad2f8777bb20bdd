/*
 * Handles the white list becoming empty by hiding the list view and showing the empty view, as
 * WhiteListLoadTask does for an empty result.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.ui.OnEmptyListener;

class WhiteListEmptyStateListener implements OnEmptyListener {
    final WhiteListActivity activity;

    WhiteListEmptyStateListener(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {
        activity.listView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
}
