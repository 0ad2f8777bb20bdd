/*
 * Scrolls DayAppDataActivity's scroll view horizontally toward the current hour, then shows the
 * chart and calls playAnimation with 1500.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.storage.Main_DbHelper;
import cn.telmelin.com.telmelin.util.DisplayUtil;

class ScrollToCurrentHourRunnable implements Runnable {
    final DayAppDataActivity activity;

    ScrollToCurrentHourRunnable(DayAppDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The offset is (hour - 4) × 50dp + 50dp: at hour 10 that is 350dp, and at hours 0 to 2 it
        // is negative, so the view scrolls left.
        activity.scrollView.scrollBy((Main_DbHelper.getHourOfDay() - 4) * DisplayUtil.dpToPx(GApplication.appContext, 50.0F) + DisplayUtil.dpToPx(GApplication.appContext, 50.0F), 0);
        activity.chart.setVisibility(View.VISIBLE);
        activity.chart.playAnimation(1500);
    }
}
