/*
 * Opens the all-data screen in day view when the chart is clicked, passing the owning pager
 * adapter's context and hourly data map.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.AllDataActivity;

class CurveClickListener implements View.OnClickListener {
    final CurveViewPagerAdapter owner;

    CurveClickListener(CurveViewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        AllDataActivity.start(owner.context, owner.dataMap, FlowAdapter.ViewType.DAY, 1);
    }
}
