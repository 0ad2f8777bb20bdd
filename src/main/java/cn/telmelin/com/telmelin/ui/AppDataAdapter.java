/*
 * Binds DateFlowTotals entries to rows of four text fields: the date, total mobile flow,
 * foreground flow and the background flow derived from them, with each byte count formatted by
 * CommonUtil.formatBytes.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.DateFlowTotals;
import cn.telmelin.com.telmelin.util.CommonUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class AppDataAdapter extends BaseAdapter{
	private Context context;
	private List items = new ArrayList<DateFlowTotals>();

	public AppDataAdapter(Context context,List items){
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps only the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setItems(List items){
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows can't be fetched through getItem, which returns null, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FourTextHolder holder;

		// The four text views are looked up once per inflated row and reused through the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_app_data_item_layout, null);
			holder = new FourTextHolder();
			holder.dateText = (TextView)view.findViewById(R.id.date_txt);
			holder.totalText = (TextView)view.findViewById(R.id.flow_size_txt);
			holder.foreText = (TextView)view.findViewById(R.id.fore_size_txt);
			holder.backText = (TextView)view.findViewById(R.id.back_size_txt);
			view.setTag(holder);
		} else {
			holder = (FourTextHolder) view.getTag();
		}

		holder.dateText.setText(((DateFlowTotals)items.get(position)).date);
		holder.totalText.setText(CommonUtil.formatBytes(((DateFlowTotals)items.get(position)).totalMobileFlow));
		holder.foreText.setText(CommonUtil.formatBytes(((DateFlowTotals)items.get(position)).foregroundMobileFlow));
		// Background flow is total minus foreground: a total of 5000 bytes and a foreground of
		// 3000 bytes give 2000.
		holder.backText.setText(CommonUtil.formatBytes(((DateFlowTotals)items.get(position)).totalMobileFlow - ((DateFlowTotals)items.get(position)).foregroundMobileFlow));

		return view;
	}
}
