package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.util.DisplayUtil;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter showing whitelisted apps, each row with an icon, a name and a remove button. Rows
 * are recycled through a ListItemHolder kept in the view tag, and every bind attaches a new
 * WhiteListClickListener for that row. Removal goes through updateWhiteListState, which updates
 * AppNetPolicyCache at once and saves the change on a new background thread. Items are an untyped
 * List whose elements must be AppNetWorkData, cast on each read.
 */
public class WhiteListDataAdapter extends BaseAdapter {
    List items = new ArrayList<>();
    /**
     * Called by WhiteListClickListener when a removal leaves no items.
     */
    OnEmptyListener emptyListener;

    public WhiteListDataAdapter(Context context, List items, int pid) {
        this.context = context;
        this.items = items;
    }
    private Context context;

    public WhiteListDataAdapter(Context context, List items) {
        this(context, items, 2);
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards; this setter does not.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getDataAt(i);
    }

    public AppNetWorkData getDataAt(int i) {
        return (AppNetWorkData) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ListItemHolder viewHolder;
        // A recycled view already holds its ListItemHolder in the tag, so only new views are
        // inflated and looked up.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_white_list_item_layout, null);
            viewHolder = new ListItemHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.app_name);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.removeButton = view.findViewById(R.id.remove_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ListItemHolder) view.getTag();
        }
        DisplayUtil.showAppIcon(context, viewHolder.icon, viewHolder.nameText, getDataAt(i));
            // The listener is replaced on every bind, so a recycled row removes its current
            // position and not the one it was first built for.
            viewHolder.removeButton.setOnClickListener(new WhiteListClickListener(this,i));
        return view;
    }

    /**
     * The cache is updated synchronously so later reads see the change. The save runs on a
     * separate thread for each call.
     */
    void updateWhiteListState(AppNetWorkData data) {
        AppNetPolicyCache.getInstance().setWhiteList(data.uid,false);
        new Thread(new WhiteListSaveTask(this,data)).start();

    }

    @Override
    public int getViewTypeCount() {
        // Because the count is 2, every item's section must be 0 or 1, as getItemViewType returns
        // it directly.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        AppNetWorkData appNetWorkData = (AppNetWorkData) items.get(position);
        return appNetWorkData.section;
    }


}
