/*
 * Loads saved-traffic records from LocalStorage off the UI thread. Back on the UI thread, a null
 * list hides the card. Otherwise the records' total and saved values are summed into the fragment,
 * and the app counter and the flow count-up are started.
 */
package cn.telmelin.com.telmelin.fragment;

import android.os.AsyncTask;
import android.view.View;

import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.storage.LocalStorage;

import java.util.List;

class LoadCardsTask extends AsyncTask {
    final AchieveFragment owner;

    LoadCardsTask(AchieveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Object doInBackground(Object[] voidArr) {
        // AsyncTask is used raw, so both callbacks cast and forward to the typed helpers.
        return loadCards((Void[]) voidArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        updateCardUi((List) obj);
    }

    protected List loadCards(Void... params) {
        return LocalStorage.getInstance().getSaveTrafficDataList(true);
    }

    protected void updateCardUi(List result) {
        super.onPostExecute(result);
        if (result == null) {
            this.owner.rootView.setVisibility(View.GONE);
            return;
        }
        // The number of records is the target that CounterRunnable counts up to.
        int appCount = result.size();
        this.owner.rootView.postDelayed(new CounterRunnable(this, appCount), 100);
        for (SaveTraffic t : (List<SaveTraffic>) result) {
            this.owner.totalFlow += t.getTotalValue();
            this.owner.savedFlow += t.getSaveValue();
        }
        // The ticker reads totalFlow on every tick to decide when to stop.
        this.owner.flowSizeView.postDelayed(new FlowTickRunnable(this), 50);
        this.owner.rateView.setRate(4);
    }
}
