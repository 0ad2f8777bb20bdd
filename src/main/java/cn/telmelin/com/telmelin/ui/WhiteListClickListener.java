/*
 * Click handler for one row's remove button. It takes the app at the row's position off the
 * whitelist and removes the row. When the list becomes empty, it notifies the adapter's empty
 * listener.
 */
package cn.telmelin.com.telmelin.ui;

import android.view.View;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;

class WhiteListClickListener implements View.OnClickListener {
    final WhiteListDataAdapter adapter;
    final int position;

    WhiteListClickListener(WhiteListDataAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is read before removal; position is the row index given when the view was
        // bound.
        AppNetWorkData data = adapter.getDataAt(position);
        data.setWhiteList(false);
        adapter.updateWhiteListState(data);
        // Removes by index, since position is an int.
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        if(adapter.getCount() == 0 && adapter.emptyListener != null)
            adapter.emptyListener.onEmpty();
    }
}
