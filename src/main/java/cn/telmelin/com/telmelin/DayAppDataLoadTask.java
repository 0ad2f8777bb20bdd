/*
 * Builds the 24-hour mobile-traffic chart for DayAppDataActivity. In the background it loads the
 * day's uninstalled-app records when uid is 0 or less, and otherwise every daily record for that
 * uid. On the UI thread it folds them into per-hour DateFlowTotals in a TreeMap and finds the
 * largest single foreground or background mobile value. It then turns each hour into bar ratios
 * against that value, shows the day's mobile total in the two text views, and passes three
 * 24-entry lists to renderChart.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;

import cn.telmelin.com.telmelin.bean.DateFlowTotals;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class DayAppDataLoadTask extends AsyncTask {
    final DayAppDataActivity activity;

    DayAppDataLoadTask(DayAppDataActivity activity) {
        this.activity = activity;
    }

    protected List loadDayAppData(Void... params) {
        if (activity.uid <= 0) {
            return LocalStorage.getInstance().getDayUninstallAppDataList();
        } else {
            return LocalStorage.getInstance().getDailyAllDataForUid(activity.uid);
        }
    }

    protected void showDayAppData(List result) {
        super.onPostExecute(result);
        List list = new ArrayList();
        // Keys are hours, and HourComparator sorts them from highest to lowest, so values() yields
        // the latest hour first. containsKey and get still match equal hour numbers.
        TreeMap<Integer, DateFlowTotals> flowMap = new TreeMap<>(new HourComparator(this));
        long total = 0L;
        // For uid 0 or less, several apps can share an hour, so their four totals are summed into
        // one entry per hour. These entries get no date label.
        if (activity.uid <= 0) {
            for (UidTrafficData uidTrafficData : (List<UidTrafficData>) result) {
                if (flowMap.containsKey(uidTrafficData.getHour())) {
                    DateFlowTotals dateFlowTotals = flowMap.get(uidTrafficData.getHour());
                    dateFlowTotals.totalMobileFlow += uidTrafficData.mobTotal();
                    dateFlowTotals.totalWifiFlow += uidTrafficData.wifiTotal();
                    dateFlowTotals.foregroundMobileFlow += uidTrafficData.fgMobTotal();
                    dateFlowTotals.foregroundWifiFlow += uidTrafficData.fgWifiTotal();
                    flowMap.put(uidTrafficData.getHour(), dateFlowTotals);
                } else {
                    DateFlowTotals dateFlowTotals = new DateFlowTotals();
                    dateFlowTotals.foregroundMobileFlow = uidTrafficData.fgMobTotal();
                    dateFlowTotals.foregroundWifiFlow = uidTrafficData.fgWifiTotal();
                    dateFlowTotals.totalMobileFlow = uidTrafficData.mobTotal();
                    dateFlowTotals.totalWifiFlow = uidTrafficData.wifiTotal();
                    flowMap.put(uidTrafficData.getHour(), dateFlowTotals);
                }
            }
            list.addAll(flowMap.values());
        } else if (result == null || result.size() == 0) {
            // With a real uid but no records, 24 zero entries labelled by hour are listed. flowMap
            // stays empty, so every bar below is zero.
            for (int i = 0; i < 24; ++i) {
                DateFlowTotals dateFlowTotals = new DateFlowTotals();
                dateFlowTotals.totalMobileFlow = 0;
                dateFlowTotals.totalWifiFlow = 0;
                dateFlowTotals.foregroundWifiFlow = 0;
                dateFlowTotals.foregroundMobileFlow = 0;
                dateFlowTotals.date = i + activity.getResources().getString(R.string.day_hour);
                list.add(dateFlowTotals);
            }
        } else {
            // Each record becomes one entry labelled with its hour. If two records share an hour,
            // the later one replaces the earlier in the map.
            for (UidTrafficData uidTrafficData : (List<UidTrafficData>) result) {
                DateFlowTotals dateFlowTotals = new DateFlowTotals();
                dateFlowTotals.date = uidTrafficData.getHour() + activity.getResources().getString(R.string.day_hour);
                dateFlowTotals.totalWifiFlow = uidTrafficData.wifiTotal();
                dateFlowTotals.totalMobileFlow = uidTrafficData.mobTotal();
                dateFlowTotals.foregroundMobileFlow = uidTrafficData.fgMobTotal();
                dateFlowTotals.foregroundWifiFlow = uidTrafficData.fgWifiTotal();
                flowMap.put(uidTrafficData.getHour(), dateFlowTotals);
            }
            list.addAll(flowMap.values());
        }

        // highest is the largest foreground or background (total minus foreground) mobile value
        // over all entries, and wifi is ignored. For example, hour 3 with foreground 200 and total
        // 500 gives 300.
        long highest = 0L;
        for (DateFlowTotals totals : (List<DateFlowTotals>) list) {
            long temp1 = totals.foregroundMobileFlow;
            long temp2 = totals.totalMobileFlow - totals.foregroundMobileFlow;
            temp1 = temp1 > temp2 ? temp1 : temp2;
            highest = temp1 > highest ? temp1 : highest;
        }

        List<Float> foregroundFlowRatioList = new ArrayList();
        List<Float> backgroundFlowRatioList = new ArrayList();
        List<Long> flowAmountList = new ArrayList();

        // With no mobile traffic, all three lists get 24 zeros, and this branch also keeps the
        // division below from using zero.
        if (highest == 0) {
            for (int i = 0; i < 24; ++i) {
                foregroundFlowRatioList.add(0F);
                backgroundFlowRatioList.add(0F);
                flowAmountList.add(0L);
            }
        } else {
            // Lists are indexed by hour 0 to 23, and hours missing from the map get zeros.
            // Continuing the example with highest 300, hour 3 gives ratios 0.667 and 1.0, and 500
            // is added to total.
            for (int i = 0; i < 24; ++i) {
                if (flowMap.containsKey(i)) {
                    float foregroundFlowRatio = flowMap.get(i).foregroundMobileFlow / (float) highest;
                    foregroundFlowRatioList.add(foregroundFlowRatio);
                    float backgroundFlowRatio = (flowMap.get(i).totalMobileFlow - flowMap.get(i).foregroundMobileFlow) / (float) highest;
                    backgroundFlowRatioList.add(backgroundFlowRatio);
                    flowAmountList.add(flowMap.get(i).totalMobileFlow);
                    total += flowMap.get(i).totalMobileFlow;
                } else {
                    foregroundFlowRatioList.add(0F);
                    backgroundFlowRatioList.add(0F);
                    flowAmountList.add(0L);
                }
            }
        }

        // total is split into two parts, shown in the value view and the suffix view.
        String[] values = CommonUtil.formatBytesParts(total, true);
        activity.flowValueView.setText(values[0]);
        activity.flowSuffixView.setText(values[1]);
        activity.renderChart(foregroundFlowRatioList, backgroundFlowRatioList, flowAmountList);
    }

    protected Object doInBackground(Object[] args) {
        return loadDayAppData((Void [])args);
    }

    protected void onPostExecute(Object preExecuteResult) {
        showDayAppData((List)preExecuteResult);
    }


}
