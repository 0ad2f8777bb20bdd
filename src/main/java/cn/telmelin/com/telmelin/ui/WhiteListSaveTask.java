/*
 * Wraps saving one app's network data to local storage as a Runnable, so the write happens on
 * whatever thread runs it.
 */
package cn.telmelin.com.telmelin.ui;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;

/**
 * 保存应用网络数据的任务。
 */
class WhiteListSaveTask implements Runnable {
    final WhiteListDataAdapter adapter;
    private AppNetWorkData appData;

    public WhiteListSaveTask(WhiteListDataAdapter adapter, AppNetWorkData appData) {
        this.adapter = adapter;
        this.appData = appData;
    }

    @Override
    public void run() {
        LocalStorage.getInstance().saveAppNetWorkData(appData);
    }
}
