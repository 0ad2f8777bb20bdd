/*
 * Fills the main screen's archive card. In the background it reads this month's per-uid traffic
 * and the save-traffic list from local storage. On the main thread it sums both lists, scales the
 * saved total, shows it and stores the total and the ratio on the activity. The two lists travel
 * in a List<Object> with the month data first, and showTrafficSummary depends on that order when
 * it casts them by index.
 */
package cn.telmelin.com.telmelin;

import android.os.AsyncTask;
import android.view.View;

import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.bean.UidTrafficData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

class MainArchiveLoadTask extends AsyncTask<Void, Void, List<Object>> {
    final MainActivity activity;

    MainArchiveLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
        return loadTrafficCounts(params);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        showTrafficSummary(result);
    }

    protected List<Object> loadTrafficCounts(Void... params) {
        List<Object> result = new ArrayList<>();
        List<UidTrafficData> monthData = LocalStorage.getInstance().getCurMonthData();
        result.add(monthData);
        List<SaveTraffic> saveTrafficDataList = LocalStorage.getInstance().getSaveTrafficDataList(true);
        result.add(saveTrafficDataList);
        return result;
    }

    protected void showTrafficSummary(List<Object> trafficList) {
        super.onPostExecute(trafficList);
        List<UidTrafficData> trafficData = (List<UidTrafficData>) trafficList.get(0);
        List<SaveTraffic> saveDataList = (List<SaveTraffic>) trafficList.get(1);
        long totalSaved = 0L;
        // An empty save list leaves the total at 0, and a total of 0 hides the card below.
        for (SaveTraffic save : saveDataList) {
            totalSaved += save.getSaveValue();
        }
        long totalMobRx = 0L;
        long totalMobTx = 0L;
        for (UidTrafficData data : trafficData) {
            totalMobRx += data.mob_rx;
            totalMobTx += data.mob_tx;
        }
        // Scale the saved amount by this month's mobile rx/tx ratio
        double ratio = 1.0D;
        // With no mobile tx this month, the ratio stays 1.0, which avoids dividing by zero.
        if (totalMobTx != 0L) {
            ratio = totalMobRx * 1.0D / totalMobTx;
        }
        // The result is saved × (ratio + 1), truncated to a long. For example, 1000 saved with rx
        // 300 and tx 100 gives a ratio of 3.0 and a total of 4000; with tx 0 the saved amount is
        // simply doubled to 2000.
        long totalBytes = (long) (totalSaved * ratio + totalSaved);
        // saveTotal receives this byte total. totalFlowRatio keeps the ratio for the archive
        // click.
        activity.saveTotal = totalBytes;
        activity.totalFlowRatio = ratio;

        String[] trafficParts = CommonUtil.formatBytesParts(totalBytes, true);
        String messageFormat = activity.getString(R.string.archieve_text2);
        String message = String.format(messageFormat, new Object[]{trafficParts[0] + trafficParts[1]});
        activity.archiveTotalTxt.setText(message);
        // The text is set even when the total is zero, and the card is hidden only afterwards. A
        // nonzero total does not make the card visible again here.
        if (totalBytes == 0L) {
            activity.archiveCard.setVisibility(View.GONE);
        }
    }
}
