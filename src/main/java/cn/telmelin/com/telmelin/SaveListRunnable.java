/*
 * Runnable that saves the list given at construction through LocalStorage.saveAppList, on
 * whichever thread runs it; the constructor stores the reference as given.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;

class SaveListRunnable implements Runnable {
    final BackgroundDataActivity activity;
    private List list;

    public SaveListRunnable(BackgroundDataActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        LocalStorage.getInstance().saveAppList(list);
    }
}
