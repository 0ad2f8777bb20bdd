/*
 * On a click, opens BackgroundDataActivity with the activity's stealApps, isGameCardShown and 3,
 * reports click type 9 and the Click_Stealling_Card event, and finally marks the first steal-card
 * click in FlowPrefs.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

import cn.telmelin.com.telmelin.util.FlowPrefs;

class StealingCardClickListener implements View.OnClickListener {
    StealingCardClickListener(MainActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        BackgroundDataActivity.start(act, act.stealApps, act.isGameCardShown,3);
        new com.cm.kinfoc.b.t().b((byte)4).a((byte)2).c();
        act.reporter.setClickType(9).report();
        act.reportEvent("Click_Stealling_Card");
        FlowPrefs.markFirstClickStealCard(act);
    }

    private final MainActivity act;
}
