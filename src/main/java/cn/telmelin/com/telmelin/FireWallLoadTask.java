/*
 * Reads the stored per-app network list off the main thread. Back on the main thread, it has the
 * activity merge that list, gives the merged list to the adapter and posts a refresh for 100 ms
 * later.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;

class FireWallLoadTask extends AsyncTask<Void, Void, List<AppNetWorkData>> {
    final FireWallActivity activity;

    FireWallLoadTask(FireWallActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<AppNetWorkData> doInBackground(Void... params) {
        return loadAppList(params);
    }

    @Override
    protected void onPostExecute(List<AppNetWorkData> result) {
        applyAppList(result);
    }

    protected List<AppNetWorkData> loadAppList(Void... params) {
        return LocalStorage.getInstance().getAppNetWorkDataList();
    }

    protected void applyAppList(List<AppNetWorkData> existingApps) {
        List<AppNetWorkData> merged = activity.mergeAppList(existingApps);
        activity.adapter.setData(merged);
        // After the delay, FireWallRefreshRunnable calls notifyDataSetChanged on this same
        // adapter, reaching it through this task.
        activity.listView.postDelayed(new FireWallRefreshRunnable(this), 100L);
    }
}
