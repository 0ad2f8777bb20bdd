/*
 * Reads usage rows off the main thread and then fills the activity's adapter on the UI thread. The
 * activity's view type picks hourly rows for DAY or daily rows otherwise, and an empty result is
 * replaced with a default list.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.ui.FlowAdapter;
import cn.telmelin.com.telmelin.util.CommonUtil;

class DayDataLoadTask extends AsyncTask<Integer,Void,java.util.List> {

    final DayDataActivity activity;

    DayDataLoadTask(DayDataActivity activity){
        this.activity = activity;
    }

    @Override
    protected java.util.List doInBackground(Integer... params){
        // params[0] must be supplied; the integer is handed to the storage lookup unchanged.
        return activity.viewType == FlowAdapter.ViewType.DAY ? LocalStorage.getInstance().getHourlyData(params[0]) : LocalStorage.getInstance().getDayData(params[0]);
    }

    @Override
    protected void onPostExecute(java.util.List result) {
        if(result == null || result.size() == 0){
            // fall back to default data
            result = CommonUtil.getInternetPackages();
        }
        // The adapter's items are replaced as a whole on each run.
        activity.adapter.setItems(result);
        // sortItems runs after setItems and before the notify so the list draws sorted data.
        activity.adapter.sortItems();
        activity.adapter.notifyDataSetChanged();
    }
}
