/*
 * Binds a list of SaveTraffic entries to rows showing the app icon and name, the amount of traffic
 * saved as formatted bytes, and the saving ratio as a percentage. Rows are recycled through a
 * SaveTrafficItemHolder tag. The caller sets the list with setItems and must trigger
 * notifyDataSetChanged itself.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.SaveTraffic;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.Logger;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class SaveTrafficDataAdapter extends BaseAdapter {

    private Context context;

    private List items = new ArrayList();

    @Override
    public Object getItem(int position) {
        return getSaveData(position);
    }

    public SaveTrafficDataAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        // Stores the reference as given and does not notify the list view of the change.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SaveTraffic getSaveData(int position) {
        return (SaveTraffic) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SaveTrafficItemHolder holder = null;
        // The child views are looked up only when a row is first inflated; recycled rows get them
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_save_traffic_list_item_layout, null);

            holder = new SaveTrafficItemHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.app_name);

            holder.valueView = (TextView) convertView.findViewById(R.id.flow);

            holder.iconView = (LoadApkImageView) convertView.findViewById(R.id.icon);

            holder.subValueView = (TextView) convertView.findViewById(R.id.save_ratio_txt);

            convertView.setTag(holder);
        } else
            holder = (SaveTrafficItemHolder) convertView.getTag();


        Logger.logDebug("save_traffic","uid:" + getSaveData(position).getUid());

        holder.valueView.setText(context.getString(R.string.save_traffic_data) + " " + CommonUtil.formatBytes(getSaveData(position).getSaveValue()));

        // The ratio field is printed as it stands with a percent sign, so a ratio of 35 shows as
        // "35%".
        holder.subValueView.setText(getSaveData(position).ratio + "%");

        DisplayUtil.showAppIcon(context, holder.iconView, holder.labelView, getSaveData(position));


        return convertView;
    }
}
