/*
 * Hands data from the background to the UI for MonthActivity: AsyncTask runs loadMonthMap off the
 * UI thread and then calls showMonthMap with the returned Map, so bindData receives a fully built
 * map.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;
import java.util.Map;

class MonthMapLoadTask extends AsyncTask<Void, Void, Map> {
    MonthMapLoadTask(MonthActivity outer) {
        act = outer;
    }

    protected Map doInBackground(final Void[] objects) {
        return this.loadMonthMap(objects);
    }

    protected void onPostExecute(Map s) {
        this.showMonthMap(s);
    }

    protected Map loadMonthMap(final Void... objects) {
        // groupByHour groups all day data off the UI thread; bindData later runs on the
        // UI thread.
        final List allDayData = LocalStorage.getInstance().getAllDayData();
        return act.groupByHour(allDayData);
    }

    protected void showMonthMap(final Map map) {
        super.onPostExecute(map);
        act.bindData(map);
    }

    private final MonthActivity act;
}
