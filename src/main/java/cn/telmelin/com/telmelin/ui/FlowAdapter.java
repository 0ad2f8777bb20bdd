/*
 * Lists per-app traffic for a day or a month, one row per FlowData, showing the foreground,
 * background and total bytes with the app icon and name. The caller supplies the list with
 * setItems, may reorder it with sortItems, and must itself trigger notifyDataSetChanged. The first
 * row can also show the column captions, and rows can be disabled as a group.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.FlowData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowAdapter extends BaseAdapter {

    Context context;

    public enum ViewType {
        DAY, MONTH;
    }

    ViewType viewType;

    private List itemsList = new ArrayList();

    /**
     * The three sort-type fields are only set here; sortItems passes the whole adapter to
     * FlowDataComparator.
     */
    int foreSortType;
    int backSortType;
    int totalSortType;

    boolean itemsEnabled = true;

    private boolean headerVisible = true;

    private Drawable defaultIcon;


    @Override
    public Object getItem(int position) {
        return getFlowData(position);
    }

    public FlowAdapter(Context context, ViewType type) {
        this.context = context;
        this.viewType = type;
        // Loaded once per adapter from the launcher drawable.
        defaultIcon = this.context.getResources().getDrawable(R.drawable.ic_launcher);
    }


    public void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
    }

    public void setForeSortType(int sortType) {
        this.foreSortType = sortType;
    }

    public void setBackSortType(int sortType) {
        this.backSortType = sortType;
    }

    public void setTotalSortType(int sortType) {
        this.totalSortType = sortType;
    }


    public void setItems(List items) {
        // Keeps the caller's list without calling notifyDataSetChanged, so the caller must refresh
        // the list view itself.
        this.itemsList = items;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    public FlowData getFlowData(int position) {
        return (FlowData) itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns only the sign of the comparison and does not subtract, so extreme values cannot
     * overflow: compareValues(5, 9) is -1, compareValues(9, 9) is 0, and compareValues(9, 5) is 1.
     */
    public static int compareValues(long a, long b) {
        if (a < b) return -1;

        if (a == b) return 0;

        return 1;
    }


    public void sortItems() {
        // Sorts the list passed to setItems in place, so the caller's list is reordered too.
        Collections.sort(itemsList, new FlowDataComparator(this));
    }

    /**
     * Whether the first row carries the column captions (foreground, background, total).
     */
    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfoHolder holder = null;

        if (convertView == null) {

            holder = new AppInfoHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_flow_list_item_layout, null);

            holder.icon = (LoadApkImageView) convertView.findViewById(R.id.app_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
            holder.foreText = (TextView) convertView.findViewById(R.id.fore_size_txt);
            holder.backText = (TextView) convertView.findViewById(R.id.back_size_txt);
            holder.totalText = (TextView) convertView.findViewById(R.id.app_flow);

            convertView.setTag(holder);
        } else {
            holder = (AppInfoHolder) convertView.getTag();
        }


        // Set on every bind because recycled views may come from row 0, so the caption shows only
        // at position 0 and only while headerVisible.
        convertView.findViewById(R.id.list_header).setVisibility(headerVisible && position == 0 ? View.VISIBLE : View.GONE);

        FlowData flowData = getFlowData(position);

        holder.foreText.setText(CommonUtil.formatBytes(flowData.getForeFlow()));
        holder.backText.setText(CommonUtil.formatBytes(flowData.getBackFlow()));
        holder.totalText.setText(CommonUtil.formatBytes(flowData.getTotalFlow()));


        DisplayUtil.showAppIcon(context, holder.icon, holder.nameText, flowData);


        // Applied on each bind so a recycled row never keeps an enabled state from another
        // position.
        if (!itemsEnabled) {
            convertView.setEnabled(false);
        } else {
            convertView.setEnabled(true);
        }

        // A new listener per bind captures this row's position and FlowData.
        convertView.setOnClickListener(new FlowItemClickListener(this,position, flowData));

        convertView.setBackgroundResource(R.drawable.list_item_selector);

        return convertView;
    }

}
