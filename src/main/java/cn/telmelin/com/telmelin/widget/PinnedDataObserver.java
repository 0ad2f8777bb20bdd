/*
 * Adapter observer that makes the PinnedSectionListView refresh its pinned shadow whenever the
 * data changes or becomes invalid.
 */
package cn.telmelin.com.telmelin.widget;

import android.database.DataSetObserver;

class PinnedDataObserver extends DataSetObserver {
    final PinnedSectionListView owner;

    PinnedDataObserver(PinnedSectionListView pinnedSectionListView) {
        this.owner = pinnedSectionListView;
    }

    @Override
    public void onChanged() {
        owner.refreshPinnedShadow();
    }

    @Override
    public void onInvalidated() {
        owner.refreshPinnedShadow();
    }

}
