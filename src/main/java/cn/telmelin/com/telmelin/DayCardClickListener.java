/*
 * On a click, sends a report with click type 2, starts DayActivity with argument 1, and only then
 * reports the Click_Consume_Card_Day event.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

/*
 * 日流量卡片点击：上报并打开 DayActivity。
 */
class DayCardClickListener implements View.OnClickListener {
    DayCardClickListener(MainActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        act.reporter.setClickType(2).report();
        DayActivity.start(act, 1);
        act.reportEvent("Click_Consume_Card_Day");
    }

    private final MainActivity act;
}
