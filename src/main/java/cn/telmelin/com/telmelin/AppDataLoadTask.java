/*
 * Loads the stored per-app network data in the background, then on the UI thread merges it through
 * the activity's buildAppList and gives the merged list to the adapter.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;

class AppDataLoadTask extends AsyncTask {
    final BackgroundDataActivity activity;

    AppDataLoadTask(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    protected List loadAppData(Void ... params) {
        return LocalStorage.getInstance().getAppNetWorkDataList();
    }

    protected void showAppData(List result) {
        List<AppNetWorkData> mergeList = activity.buildAppList(result);
        activity.adapter.setData(mergeList);
        // The adapter is refreshed through the list view's message queue 100 ms later, not right
        // away.
        activity.listView.postDelayed(new NotifyAdapterRunnable(this), 100);
    }

    protected Object doInBackground(Object[] args) {
        return loadAppData();
    }

    protected void onPostExecute(Object preExecuteResult) {
        showAppData((List)preExecuteResult);
    }


}
