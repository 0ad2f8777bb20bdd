/*
 * Works as the list's internal scroll listener. It first passes each event to the owner's own
 * onScrollListener, if one is set, and then decides which section header, if any, is pinned at the
 * top. If the first visible item is itself a pinned type, that item is used. Otherwise
 * findSectionPosition looks up the section for it, and a result of -1 removes the pinned shadow.
 */
package cn.telmelin.com.telmelin.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView owner;

    PinnedScrollListener(PinnedSectionListView pinnedSectionListView) {
        this.owner = pinnedSectionListView;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = owner.getAdapter();
        // With no visible items, getChildAt(0) would be null, so the pinned state is left
        // untouched.
        if (adapter != null && visibleItemCount != 0) {
            if (PinnedSectionListView.isItemViewTypePinned(adapter,
                    adapter.getItemViewType(firstVisibleItem))) {
                View firstChild = owner.getChildAt(0);
                // A header whose top sits exactly at the top padding needs no overlay copy, so the
                // shadow is removed. Once it scrolls even slightly, the shadow is shown for it.
                if (firstChild.getTop() == owner.getPaddingTop())
                    owner.removePinnedShadow();
                else
                    owner.updatePinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
            } else {
                // Example: if the first visible item is row 7 and findSectionPosition returns 3,
                // the header at position 3 is pinned over row 7.
                int curSectionPosition = owner.findSectionPosition(firstVisibleItem);
                if (curSectionPosition > -1)
                    owner.updatePinnedShadow(curSectionPosition, firstVisibleItem, visibleItemCount);
                else
                    owner.removePinnedShadow();
            }
        }
    }
}
