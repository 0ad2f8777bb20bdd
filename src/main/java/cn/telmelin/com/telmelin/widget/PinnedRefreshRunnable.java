/*
 * Runnable that calls refreshPinnedShadow on the owning list when run.
 */
package cn.telmelin.com.telmelin.widget;

class PinnedRefreshRunnable implements Runnable {
    final PinnedSectionListView owner;

    PinnedRefreshRunnable(PinnedSectionListView pinnedSectionListView) {
        this.owner = pinnedSectionListView;
    }

    public void run() {
        owner.refreshPinnedShadow();
    }
}
