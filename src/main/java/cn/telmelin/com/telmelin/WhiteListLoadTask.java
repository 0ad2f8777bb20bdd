/*
 * Loads the stored white-list app data in the background. On the UI thread it shows the empty view
 * for a null or empty result and the list otherwise, then hands the result to the adapter.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;
import android.view.View;

import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;

class WhiteListLoadTask extends AsyncTask {
    final WhiteListActivity activity;

    WhiteListLoadTask(WhiteListActivity activity) {
        this.activity = activity;
    }

    protected List loadWhiteList(Void ... params) {
        return LocalStorage.getInstance().getWhiteAppNetWorkDataList();
    }

    protected void showWhiteList(List list) {
        if (list == null || list.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }
        // setItems is called even when the result is null or empty.
        activity.adapter.setItems(list);
        activity.adapter.notifyDataSetChanged();
    }

    protected Object doInBackground(Object[] args) {
        return loadWhiteList();
    }

    protected void onPostExecute(Object preExecuteResult) {
        showWhiteList((List)preExecuteResult);
    }


}
