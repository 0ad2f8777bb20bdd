/*
 * Refreshes DayActivity's app list for today. In the background, the day's per-uid records go
 * through aggregateByUid. On the UI thread they are merged with installed apps, unknown-uid
 * entries are folded by CommonUtil.mergeUnknownUidData, and the result goes to the adapter.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.CommonUtil;

import java.util.List;

class DayChartLoadTask extends AsyncTask {
    final DayActivity activity;

    DayChartLoadTask(DayActivity activity) {
        this.activity = activity;
    }

    protected List loadDayChart(Integer... params) {
        return activity.aggregateByUid(LocalStorage.getInstance().getCurDayUidData());
    }

    protected void showDayChart(List result) {
        super.onPostExecute(result);
        List<AppNetWorkData> data = CommonUtil.mergeUnknownUidData((activity.mergeWithInstalled(result)));
        activity.adapter.setItems(data);
        // Sorting comes after setItems and before the notify, so the list redraws in sorted order.
        activity.adapter.sortItems();
        activity.adapter.notifyDataSetChanged();
    }

    protected Object doInBackground(Object[] args) {
        return loadDayChart((Integer [])args);
    }

    protected void onPostExecute(Object preExecuteResult) {
        showDayChart((List)preExecuteResult);
    }


}
