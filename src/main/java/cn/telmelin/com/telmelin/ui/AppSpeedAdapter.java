/*
 * Shows a list of apps with icon, name and a speed value plus unit; the data arrives through
 * setItems, which also refreshes the view. Each row gets an AppSpeedClickListener bound to its
 * AppInfo, and the divider is hidden on the last row.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppIdentity;
import cn.telmelin.com.telmelin.bean.AppInfo;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;

public class AppSpeedAdapter extends BaseAdapter{
	private ArrayList items = new ArrayList<AppInfo>();
	Context context;

	public AppSpeedAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		// Notifying here means callers don't have to refresh the list themselves after swapping
		// items.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public AppInfo getItemAt(int position) {
		return (AppInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItemHolder holder;

		if (convertView == null) {
			holder = new AppItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_main_activity_speed_listview_item_layout, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.appimg);
			holder.nameText = (TextView) convertView.findViewById(R.id.appname);
			holder.speedText = (TextView) convertView.findViewById(R.id.speed_txt);
			holder.speedUnitText = (TextView) convertView.findViewById(R.id.speed_unit_txt);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (AppItemHolder) convertView.getTag();
		}

		// Both branches set visibility because views are recycled: with 3 items only position 2
		// hides its line, and a reused last-row view shown at position 0 gets the line back.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		// Entries must be both AppIdentity and AppInfo, since they are cast to each type here and
		// below.
		DisplayUtil.showAppIcon(context, holder.icon, holder.nameText, (AppIdentity) items.get(position));
		holder.speedText.setText(((AppInfo) items.get(position)).versionName);
		// The unit text is the category field with "/s" appended.
		holder.speedUnitText.setText(((AppInfo) items.get(position)).category + "/s");

		convertView.setOnClickListener(new AppSpeedClickListener(this, getItemAt(position)));

		return convertView;
	}
}
