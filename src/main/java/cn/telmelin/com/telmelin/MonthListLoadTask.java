/*
 * Loads a time range for MonthActivity's list off the UI thread and then refreshes its adapter.
 * The caller passes start and end as two Integers to LocalStorage.getTimeInterval. The UI-thread
 * step merges the result with defaults, merges unknown-uid entries and sorts, and falls back to
 * CommonUtil.getInternetPackages when the list is empty.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.CommonUtil;

import java.util.List;

class MonthListLoadTask extends AsyncTask<Integer, Void, List> {
    MonthListLoadTask(MonthActivity outer) {
        act = outer;
    }

    protected List doInBackground(final Integer[] objects) {
        return this.loadMonthList(objects);
    }
    protected void onPostExecute(final List month) {
        this.showMonthList(month);
    }


    protected List loadMonthList(final Integer... objects) {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException in the background step.
        return LocalStorage.getInstance().getTimeInterval(objects[0], objects[1], false);
    }

    protected void showMonthList(List dayFlowData) {
        super.onPostExecute(dayFlowData);
        dayFlowData = CommonUtil.mergeUnknownUidData(act.mergeWithDefaults(dayFlowData));
        act.adapter.setItems(dayFlowData);
        // sortItems runs on the merged data before any placeholder packages are appended.
        act.adapter.sortItems();
        if (dayFlowData.size() == 0) {
            final List internetPackages = CommonUtil.getInternetPackages();
            dayFlowData.addAll(internetPackages);
        }
        act.adapter.setItems(dayFlowData);
        act.adapter.notifyDataSetChanged();
    }

    private final MonthActivity act;
}
