/*
 * Opens per-app traffic details for a clicked flow row, but only while the adapter has items
 * enabled. Month view opens the month screen with the adapter's three sort types, and any other
 * view opens the day screen with the captured row's date.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.DayAppDataActivity;
import cn.telmelin.com.telmelin.MonthAppDataActivity;
import cn.telmelin.com.telmelin.bean.FlowData;

/**
 * 流量列表项点击监听器。
 */
class FlowItemClickListener implements View.OnClickListener {
    final int position;
    final FlowAdapter adapter;
    final FlowData flowData;

    FlowItemClickListener(FlowAdapter adapter, int position, FlowData flowData) {
        this.adapter = adapter;
        this.position = position;
        this.flowData = flowData;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemsEnabled) {
            if (adapter.viewType == FlowAdapter.ViewType.MONTH) {
                // Uid, package and label are looked up by position at click time, while the date
                // comes from the captured flowData, so the two can refer to different rows if the
                // list changed.
                MonthAppDataActivity.start(adapter.context,
                        adapter.getFlowData(position).uid,
                        adapter.getFlowData(position).getPackageName(),
                        adapter.getFlowData(position).getAppLabel(),
                        adapter.viewType,
                        adapter.foreSortType,
                        adapter.backSortType,
                        adapter.totalSortType,
                        1);
            } else {
                long date = flowData.getDate();
                DayAppDataActivity.start(adapter.context,
                        adapter.getFlowData(position).uid,
                        adapter.getFlowData(position).getPackageName(),
                        adapter.getFlowData(position).getAppLabel(),
                        date,
                        1);
            }
        }
    }
}
