/*
 * Opens the day data screen for the clicked row, passing the index of the DateFlowSize at this
 * position and the adapter's view type.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.DayDataActivity;
import cn.telmelin.com.telmelin.bean.DateFlowSize;

/**
 * 天列表项点击监听器。
 */
class DayClickListener implements View.OnClickListener {
    final AllDataAdapter adapter;
    final int position;

    DayClickListener(AllDataAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reads items at click time with the position captured at construction, so the element
        // there must be a DateFlowSize.
        DayDataActivity.start(adapter.context, ((DateFlowSize) adapter.items.get(position)).index,
                adapter.viewType, 1);
    }
}
