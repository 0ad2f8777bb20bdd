/*
 * Fetches two lists off the UI thread and packs them by position into one outer list, which the UI
 * step unpacks. Index 0 holds getSaveTrafficDataList(true) and index 1 holds getCurMonthData().
 * The two methods must agree on this order, because showSaveTrafficData reads the lists by index
 * before giving both to the activity for its adapter.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.ArrayList;
import java.util.List;

class SaveTrafficLoadTask extends AsyncTask<Void, Void, List> {
    SaveTrafficLoadTask(SaveTrafficActivity outer) {
        act = outer;
    }

    protected List doInBackground(final Void[] objects) {
        return this.loadSaveTrafficData(objects);
    }

    protected void onPostExecute(final List list) {
        this.showSaveTrafficData(list);
    }

    protected List loadSaveTrafficData(final Void... objects) {
        final ArrayList<List> list = new ArrayList<List>();
        list.add(LocalStorage.getInstance().getSaveTrafficDataList(true));
        list.add(LocalStorage.getInstance().getCurMonthData());
        return list;
    }

    protected void showSaveTrafficData(final List<List> list) {
        final List saveTrafficList = list.get(0);
        final List monthData = list.get(1);
        // filterAndSortTraffic combines both lists into the rows shown.
        act.adapter.setItems(act.filterAndSortTraffic(saveTrafficList, monthData));
        act.adapter.notifyDataSetChanged();
    }

    private final SaveTrafficActivity act;
}
