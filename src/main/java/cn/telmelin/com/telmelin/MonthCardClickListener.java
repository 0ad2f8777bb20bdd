/*
 * A click sends a report with click type 3, starts MonthActivity with argument 1, and then reports
 * the Click_Consume_Card_Month event.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

/*
 * 月流量卡片点击：上报并打开 MonthActivity。
 */
class MonthCardClickListener implements View.OnClickListener {
    MonthCardClickListener(MainActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        act.reporter.setClickType(3).report();
        MonthActivity.start(act, 1);
        act.reportEvent("Click_Consume_Card_Month");
    }

    private final MainActivity act;
}
