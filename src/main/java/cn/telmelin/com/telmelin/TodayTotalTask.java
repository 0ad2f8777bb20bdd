/*
 * Sums today's flow records off the UI thread. On the UI thread it stores the sum in
 * MainActivity.dayBytes and calls refreshDayTotal, and it may also write the sum into the
 * activity's remaining-traffic text views.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.List;

class TodayTotalTask extends AsyncTask<Void, Void, Long> {
    TodayTotalTask(MainActivity outer) {
        act = outer;
    }

    protected Long doInBackground(final Void[] objects) {
        return this.computeTodayTotal(objects);
    }

    protected void onPostExecute(Long total) {
        this.showTodayTotal(total);
    }

    protected Long computeTodayTotal(final Void... objects) {
        final List<FlowData> curDayFlowData = LocalStorage.getInstance().getCurDayFlowData();
        Long result;
        // Null or empty data gives 0, so showTodayTotal never receives null.
        if (curDayFlowData == null || curDayFlowData.size() == 0) {
            result = 0L;
        }
        else {
            long total = 0L;
            for (final FlowData flowData : curDayFlowData) {
                total += flowData.getTotalBytes();
            }
            result = total;
        }
        return result;
    }

    protected void showTodayTotal(final Long todayBytes) {
        super.onPostExecute(todayBytes);
        Logger.logDebug("main", "today_total:" + todayBytes);
        MainActivity.dayBytes = todayBytes;
        MainActivity.refreshDayTotal();
        // The text views show today's usage only when FlowPrefs reports neither a month package
        // nor a calibrate status.
        if (!FlowPrefs.hasMonthPackage(act) && !FlowPrefs.isCalibrateStatus(act)) {
            // formatBytesParts returns two parts: index 0 goes to remainText and index 1 to
            // remainUnitText.
            final String[] formatBytesParts = CommonUtil.formatBytesParts(todayBytes, true);
            act.remainText.setText(formatBytesParts[0]);
            act.remainUnitText.setText(formatBytesParts[1]);
        }
    }

    private final MainActivity act;
}
