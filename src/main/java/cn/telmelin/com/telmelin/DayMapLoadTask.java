/*
 * Builds DayActivity's hourly traffic map off the UI thread by passing today's per-uid records to
 * aggregateByHour. On the UI thread it stores the map in activity.uidTraffic and sets a
 * CurveViewPagerAdapter built from it on the header pager.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.ui.CurveViewPagerAdapter;

import java.util.List;
import java.util.Map;

class DayMapLoadTask extends AsyncTask {
    final DayActivity activity;

    DayMapLoadTask(DayActivity activity) {
        this.activity = activity;
    }

    protected Map loadDayMap(Void... params) {
        List<UidTrafficData> dayData = LocalStorage.getInstance().getCurDayUidData();
        return activity.aggregateByHour(dayData);
    }

    protected void showDayMap(Map result) {
        super.onPostExecute(result);
        activity.uidTraffic = result;
        // Each run creates a new adapter from the new map rather than updating the previous one.
        activity.pagerAdapter = new CurveViewPagerAdapter(activity.uidTraffic, activity);
        activity.headerPager.setAdapter(activity.pagerAdapter);
    }

    protected Object doInBackground(Object[] args) {
        return loadDayMap((Void [])args);
    }

    protected void onPostExecute(Object preExecuteResult) {
        showDayMap((Map)preExecuteResult);
    }


}
