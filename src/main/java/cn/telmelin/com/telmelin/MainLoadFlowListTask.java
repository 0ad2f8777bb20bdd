/*
 * Loads this month's flow list off the UI thread, then on the UI thread passes it through
 * MainActivity's merge, sort and hint-loading steps. AsyncTask runs loadFlowData first and
 * applyFlowData with its result afterwards, so the activity methods see the list only once the
 * query has returned.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.UsageRange;
import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.ArrayList;

/*
 * 后台读取本月流量列表，完成后去重、排序并加载应用提示。
 */
class MainLoadFlowListTask extends AsyncTask<Integer, Void, ArrayList> {
    MainLoadFlowListTask(MainActivity outer) {
        act = outer;
    }

    protected ArrayList doInBackground(final Integer[] objects) {
        return this.loadFlowData(objects);
    }

    protected void onPostExecute(ArrayList flowData) {
        this.applyFlowData(flowData);
    }

    protected ArrayList loadFlowData(final Integer... objects) {
        // The range is computed when the task runs, so it reflects the month at execution time
        // rather than at construction.
        UsageRange monthRange = act.computeMonthRange();
        final int startTime = monthRange.start;
        final int endTime = monthRange.end;
        return LocalStorage.getInstance().getTimeInterval(startTime, endTime, true);
    }

    protected void applyFlowData(ArrayList flowData) {
        super.onPostExecute(flowData);
        // mergeByUid returns the list used from here on, and loadAppHint receives it
        // deduplicated and sorted.
        flowData = act.mergeByUid(flowData);
        act.sortFlowData(flowData);
        act.loadAppHint(flowData);
    }

    private final MainActivity act;
}
