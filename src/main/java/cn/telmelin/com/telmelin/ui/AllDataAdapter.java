/*
 * Binds DateFlowSize entries to rows showing a date and a flow size, and attaches a
 * DayClickListener carrying the adapter and the row position to each row.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.DateFlowSize;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class AllDataAdapter extends BaseAdapter{
	Context context;
	List items = new ArrayList<>();
	FlowAdapter.ViewType viewType;

	public AllDataAdapter(Context context, List items, FlowAdapter.ViewType viewType) {
		this.context = context;
		// Stores the caller's list itself; every entry must be a DateFlowSize, or binding fails
		// with a ClassCastException.
		this.items = items;
		this.viewType = viewType;

	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// getItem returns null and getItemId returns 0 for every row, so a click handler must work
		// from the position it was given.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		TwoTextHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_all_data_item_layout, null);
			holder = new TwoTextHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.date_txt);
			holder.flowSizeText = (TextView) convertView.findViewById(R.id.flow_size_txt);
			convertView.setTag(holder);
		} else {
			holder = (TwoTextHolder) convertView.getTag();
		}

		holder.dateText.setText(((DateFlowSize)items.get(i)).date);
		holder.flowSizeText.setText(((DateFlowSize)items.get(i)).flowSize);
		// A new listener per bind captures this row's current position, so recycled views don't
		// keep a stale index.
		convertView.setOnClickListener(new DayClickListener(this, i));
		return convertView;

	}
}
