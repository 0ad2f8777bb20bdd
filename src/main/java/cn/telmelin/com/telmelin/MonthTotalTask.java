/*
 * Sums the byte totals of this month's flow records off the UI thread and publishes the sum
 * through a static MainActivity field. The range comes from MainActivity.computeMonthRange() and
 * the records from LocalStorage.getTimeInterval with false. The UI-thread step stores the sum in
 * MainActivity.monthBytes before it calls the static refreshMonthTotal.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.bean.UsageRange;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.List;

class MonthTotalTask extends AsyncTask<Void, Void, Long> {
    MonthTotalTask(MainActivity outer) {
        act = outer;
    }

    protected Long doInBackground(final Void[] objects) {
        return this.computeMonthTotal(objects);
    }

    protected void onPostExecute(Long bytes) {
        this.showMonthTotal(bytes);
    }

    protected Long computeMonthTotal(final Void... objects) {
        UsageRange monthRange = act.computeMonthRange();
        final int startTime = monthRange.start;
        final int endTime = monthRange.end;
        final List<FlowData> timeInterval = LocalStorage.getInstance().getTimeInterval(startTime, endTime, false);
        Long result;
        // A null or empty result gives 0, so the UI step always receives a non-null Long.
        if (timeInterval != null && timeInterval.size() != 0) {
            long total = 0L;
            for (final FlowData flowData : timeInterval) {
                // Example: records of 1,000 and 2,500 bytes give 3,500.
                total += flowData.getTotalBytes();
            }
            result = total;
        }
        else {
            result = 0L;
        }
        return result;
    }

    protected void showMonthTotal(final Long monthBytes) {
        super.onPostExecute(monthBytes);
        MainActivity.monthBytes = monthBytes;
        Logger.logDebug("main", "month_total:" + MainActivity.monthBytes);
        MainActivity.refreshMonthTotal();
    }

    private final MainActivity act;
}
