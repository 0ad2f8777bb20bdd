/*
 * Refreshes the app-wide date bounds held in static GApplication fields from the storage
 * singleton, writing minDate before maxDate, each from its own query.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.storage.LocalStorage;

/*
 * 从 LocalStorage 取最早 / 最晚日期并写入 GApplication 的静态字段。
 */
class LoadGlobalStatsRunnable implements Runnable {
    LoadGlobalStatsRunnable(MainActivity outer) {
        act = outer;
    }

    public void run() {
        GApplication.minDate = LocalStorage.getInstance().getMinDate();
        GApplication.maxDate = LocalStorage.getInstance().getMaxDate();
    }

    private final MainActivity act;
}
