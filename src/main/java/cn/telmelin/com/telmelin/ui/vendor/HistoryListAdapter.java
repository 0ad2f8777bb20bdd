/*
 * Shows each TrafficSnapshot as a list row with its time, down to milliseconds, and its string
 * form. Rows are recycled through HistoryItemHolder, which is kept in each row view's tag.
 */
package cn.telmelin.com.telmelin.ui.vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.telmelin.com.telmelin.traffic.TrafficSnapshot;

import com.cmcm.flowmonitor.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class HistoryListAdapter extends ArrayAdapter
{
	/**
	 * The format is shared by every adapter instance and gives year-month-day and 24-hour time
	 * with milliseconds.
	 */
	static SimpleDateFormat		dateFormat	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private LayoutInflater	inflater	= null;

	public HistoryListAdapter(Context context, List snapshots)
	{
		// The resource id -1 is passed because getView below inflates its own row layout and never
		// uses ArrayAdapter's default.
		super(context, -1, snapshots);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HistoryItemHolder holder;
		// A new row is inflated and its holder attached only when no recycled view is offered.
		// Otherwise the cached holder is reused.
		if (convertView == null)
		{
			holder = new HistoryItemHolder();
			convertView = inflater.inflate(R.layout.adapter_historylistactivity, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.netView = (TextView) convertView.findViewById(R.id.net);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else
		{
			holder = (HistoryItemHolder) convertView.getTag();
		}
		TrafficSnapshot snapshot = (TrafficSnapshot) getItem(position);
		// snapshot.time is read as epoch milliseconds for the Date.
		holder.timeView.setText(dateFormat.format(new Date(snapshot.time)));
		holder.netView.setText(snapshot.toString());
		return convertView;
	}
}
