/*
 * Builds per-day traffic rows for MonthAppDataActivity. A background query returns either one
 * app's month data or the uninstalled-app list, and the UI-thread step turns UidTrafficData into
 * DateFlowTotals keyed by getHour() in a descending TreeMap before handing the rows to the
 * activity's adapter. Records for a positive uid become one row each, and a list of only nulls
 * becomes a single zero row; for the other list, records sharing a key are summed into one row.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.DateFlowTotals;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

class MonthAppDataLoadTask extends AsyncTask<Void, Void, List> {
    MonthAppDataLoadTask(MonthAppDataActivity outer) {
        act = outer;
    }

    protected List doInBackground(final Void[] objects) {
        return this.loadAppData(objects);
    }

    protected void onPostExecute(List apps) {
        this.showAppData(apps);
    }

    protected List loadAppData(final Void... objects) {
        // A uid of zero or below selects the uninstalled-app list and ignores startDate and
        // endDate; a positive uid is queried between those dates.
        if (act.uid <= 0) {
            return LocalStorage.getInstance().getMonthUninstallAppDataList();
        }
        return LocalStorage.getInstance().getMonthlyAllDataForUid(act.startDate, act.endDate, act.uid);
    }

    protected void showAppData(final List<UidTrafficData> list) {
        super.onPostExecute(list);
        // Stays false for an empty list, so an empty list skips the placeholder, the loop adds
        // nothing and the adapter gets no rows.
        boolean allNull = false;
        // Hours are keyed in descending order, so rows come out newest first.
        final TreeMap treeMap = new TreeMap(new HourReverseComparator(this));
        final ArrayList<DateFlowTotals> rows = new ArrayList<DateFlowTotals>();
        if (act.uid > 0) {
            final Iterator<UidTrafficData> iterator = list.iterator();
            // 列表非空且全部元素为 null 时 allNull 为 true
            while (iterator.hasNext()) {
                if (iterator.next() != null) {
                    allNull = false;
                    break;
                }
                allNull = true;
            }
            if (allNull) {
                // getMonth() is increased by one before it is encoded with getDayOfMonth() into
                // the date key that formatMonth turns into the placeholder's label.
                final int month = Main_DbHelper.getMonth() + 1;
                final int dayOfMonth = Main_DbHelper.getDayOfMonth();
                final DateFlowTotals emptyTotals = new DateFlowTotals();
                emptyTotals.date = act.formatMonth(CommonUtil.encodeDate(month, dayOfMonth));
                emptyTotals.foregroundWifiFlow = 0L;
                emptyTotals.foregroundMobileFlow = 0L;
                emptyTotals.totalWifiFlow = 0L;
                emptyTotals.totalMobileFlow = 0L;
                rows.add(emptyTotals);
                act.adapter.setItems(rows);
                act.adapter.notifyDataSetChanged();
                // Returning here means the loop below never calls getHour() on the null elements.
                return;

            }
            // Rows go into treeMap rather than straight into rows, so the reverse comparator
            // decides the display order.
            for (final UidTrafficData uidTrafficData : list) {
                final DateFlowTotals dayTotals = new DateFlowTotals();
                dayTotals.date = act.formatMonth(uidTrafficData.getHour());
                dayTotals.foregroundMobileFlow = uidTrafficData.fgMobTotal();
                dayTotals.foregroundWifiFlow = uidTrafficData.fgWifiTotal();
                dayTotals.totalMobileFlow = uidTrafficData.mobTotal();
                dayTotals.totalWifiFlow = uidTrafficData.wifiTotal();
                treeMap.put(uidTrafficData.getHour(), dayTotals);
            }
            // values() iterates in comparator order; for example, keys 3, 1 and 2 give rows for 3,
            // 2 and 1.
            rows.addAll(treeMap.values());
            act.adapter.setItems(rows);
            act.adapter.notifyDataSetChanged();
        }
        else {
            // Records are merged by getHour(): the first record for a key creates the row and its
            // date label, and each later record adds its four totals to that row.
            for (final UidTrafficData uidTrafficData2 : list) {
                if (treeMap.containsKey(uidTrafficData2.getHour())) {
                    final DateFlowTotals existingTotals = (DateFlowTotals) treeMap.get(uidTrafficData2.getHour());
                    // Example: two records for the same key with mobTotal 100 and 50 leave
                    // totalMobileFlow at 150.
                    existingTotals.totalMobileFlow += uidTrafficData2.mobTotal();
                    existingTotals.totalWifiFlow += uidTrafficData2.wifiTotal();
                    existingTotals.foregroundMobileFlow += uidTrafficData2.fgMobTotal();
                    existingTotals.foregroundWifiFlow += uidTrafficData2.fgWifiTotal();
                    treeMap.put(uidTrafficData2.getHour(), existingTotals);
                }
                else {
                    final DateFlowTotals newTotals = new DateFlowTotals();
                    newTotals.date = act.formatMonth(uidTrafficData2.getHour());
                    newTotals.foregroundMobileFlow = uidTrafficData2.fgMobTotal();
                    newTotals.foregroundWifiFlow = uidTrafficData2.fgWifiTotal();
                    newTotals.totalMobileFlow = uidTrafficData2.mobTotal();
                    newTotals.totalWifiFlow = uidTrafficData2.wifiTotal();
                    treeMap.put(uidTrafficData2.getHour(), newTotals);
                }
            }
            rows.addAll(treeMap.values());
            act.adapter.setItems(rows);
            act.adapter.notifyDataSetChanged();
        }
    }

    private final MonthAppDataActivity act;
}
