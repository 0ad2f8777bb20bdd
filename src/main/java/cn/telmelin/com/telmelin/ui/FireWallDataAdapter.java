/*
 * Backs a pinned-section list of apps whose mobile data can be blocked, binding each
 * AppNetWorkData either as a section header row or as an app row with icon, traffic text and an
 * on/off switch. Clicks on a row are handled by separate listener classes that receive this
 * adapter. The whitelist dialog wires its two buttons to further listeners. refresh() flips
 * mob_switch for the row held in the shared fields position, publicImg and publicTxt, pushes the
 * new state to AppNetPolicyCache and TestService, and notifies the DataChangeListener. mode
 * selects daily (1) or monthly (2 or 3) traffic wording.
 */
package cn.telmelin.com.telmelin.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telmelin.com.telmelin.BaseActivity;
import cn.telmelin.com.telmelin.OnRefreshListener;
import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.loadicon.LoadApkImageView;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.speedtest.AppNetPolicyCache;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.CommonUtil;
import cn.telmelin.com.telmelin.util.DisplayUtil;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.widget.CommonDialog;
import cn.telmelin.com.telmelin.widget.PinnedSectionListView.PinnedSectionListAdapter;

import com.cmcm.flowmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class FireWallDataAdapter extends BaseAdapter implements OnRefreshListener,
        PinnedSectionListAdapter {

    Context context;

    List data = new ArrayList();

    BaseActivity activity;

    /**
     * Kept as a field so refresh() can dismiss whatever whitelist dialog showWhitelistDialog last
     * opened.
     */
    CommonDialog dialog;
    /**
     * publicImg, publicTxt and position name the row that refresh() toggles; refresh() does
     * nothing beyond dismissing the dialog while either view is still null.
     */
    ImageView publicImg;
    TextView publicTxt;
    int position;
    DataChangeListener listener;
    /**
     * Defaults to monthly wording, but every constructor assigns it explicitly.
     */
    private int mode = 2;
    /**
     * When true, updateSwitchView leaves traffic text and color alone, and rows with zero flow
     * show the flow text instead of the notice string.
     */
    private boolean hideDetails = false;

    @Override
    public Object getItem(int position) {
        return getAppData(position);
    }

    public FireWallDataAdapter(Context context, List data, int mode) {
        this.context = context;

        // Stores the caller's list reference, so later changes to that list show up here after
        // notifyDataSetChanged.
        this.data = data;
        this.mode = mode;

    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public FireWallDataAdapter(Context context, List data) {
        this(context, data, 2);
    }

    public void setHideDetails(boolean hide) {
        this.hideDetails = hide;
    }

    public void setActivity(BaseActivity activity) {

        this.activity = activity;
    }

    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public List getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        Logger.logDebug("adapter", "size:" + data.size());
        return data.size();
    }

    public AppNetWorkData getAppData(int pos) {
        // Positions past the end yield an empty AppNetWorkData instead of throwing; a negative
        // position still reaches data.get and throws.
        if (pos >= data.size()) return new AppNetWorkData();
        return (AppNetWorkData) data.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Header rows are inflated anew on every call and are not recycled, so convertView is
        // ignored for them.
        if (getAppData(position).section == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.background_datasetting_header_layout, null);
            ((TextView) convertView.findViewById(R.id.count)).setText(getAppData(position).appCount + "");
            TextView txt = (TextView) convertView.findViewById(R.id.txt);


            // The header caption follows the mobile-network flag of the header item itself.
            if (!getAppData(position).isMobNetWork()) {

                txt.setText(context.getString(R.string.is_open_stelling_app));
            } else {

                txt.setText(context.getString(R.string.is_close_stelling_app));
            }


        } else {

            // App rows reuse convertView and cache their child views in a FireWallItemHolder
            // stored as the view tag.
            FireWallItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_network_firewall_list_item_layout, null);

                holder = new FireWallItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.app_name);

                holder.trafficText = (TextView) convertView.findViewById(R.id.flow);
                holder.loadIcon = (LoadApkImageView) convertView.findViewById(R.id.icon);
                holder.switchIcon = (ImageView) convertView.findViewById(R.id.switch_btn);

                holder.lineView = convertView.findViewById(R.id.line);
                holder.intervalView = convertView.findViewById(R.id.interval);

                holder.leftLayout = convertView.findViewById(R.id.left_layout);

                holder.gameTag = convertView.findViewById(R.id.offline_game_tag);

                convertView.setTag(holder);
            } else {
                holder = (FireWallItemHolder) convertView.getTag();
            }


            DisplayUtil.showAppIcon(context, holder.loadIcon, holder.nameText, getAppData(position));

            if (CommonUtil.isIgnoredPackage(getAppData(position).pkg))
                holder.gameTag.setVisibility(View.VISIBLE);
            else
                holder.gameTag.setVisibility(View.GONE);


            // This color and text are provisional: when hideDetails is false, updateSwitchView
            // runs later in this method and overwrites both from mob_switch.
            boolean mobAllowed = getAppData(position).isMobNetWork();
            if (hideDetails || !mobAllowed)
                holder.trafficText.setTextColor(0xDD4E515E);
            else
                holder.trafficText.setTextColor(Color.RED);

            if (getAppData(position).flowData == 0) {
                // no data found
                if (!hideDetails) {
                    holder.trafficText.setText(context.getResources().getString(R.string.game_notice_reason));
                } else {
                    setFlowText(holder.trafficText, getAppData(position));
                }
            } else {
                setFlowText(holder.trafficText, getAppData(position));
            }


            // Listeners are rebuilt on each bind because recycled rows must capture the current
            // position, not the one they were first inflated for.
            holder.switchIcon.setOnClickListener(new FireWallSwitchListener(this, position, holder));


            // The last row of a group swaps its divider line for a wider interval view; both
            // visibilities are set each time because rows are recycled.
            if (getAppData(position).isBottom) {
                holder.lineView.setVisibility(View.GONE);
                holder.intervalView.setVisibility(View.VISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.intervalView.setVisibility(View.GONE);
            }


            updateSwitchView(holder.switchIcon, holder.trafficText, getAppData(position), getAppData(position).mob_switch == 1);
            holder.leftLayout.setOnClickListener(new FireWallAppNameListener(this, getAppData(position), holder.switchIcon, holder.trafficText, position));
        }


        return convertView;
    }


    @Override
    public void refresh() {

        Logger.logDebug("adapter", "publicTxt:" + publicTxt + ",publicImg:" + publicImg);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        if (publicTxt == null || publicImg == null) return;
        AppNetWorkData appNetWorkData = getAppData(position);

        // Toggles between 0 and 1: 1 - 0 = 1 and 1 - 1 = 0.
        appNetWorkData.mob_switch = 1 - appNetWorkData.mob_switch;

        updateSwitchView(publicImg, publicTxt, appNetWorkData, appNetWorkData.mob_switch == 1);
        // Records the new state in AppNetPolicyCache before the service is told, so the cache
        // already matches when the change is synced.
        AppNetPolicyCache.getInstance().setMobileAllowed(appNetWorkData.uid, appNetWorkData.mob_switch == 1);

        CommonUtil.showNetworkToast(appNetWorkData.isMobNetWork(), UidTable.getInstance().getAppLabel(getAppData(position).pkg));


        // Blocking mobile data also clears the remember flag, both on the item and in the cache.
        if (appNetWorkData.mob_switch == 0) {

            appNetWorkData.setRemberMe(false);

            AppNetPolicyCache.getInstance().setRemember(appNetWorkData.uid, false);
        }

        // The service receives the wifi, mobile and whitelist flags together with the uid, not
        // only the field that changed.
        syncToService(appNetWorkData);

        if (listener != null)
            listener.onDataChanged();

    }


    void showWhitelistDialog(final AppNetWorkData data, final ImageView publicImg, final
    TextView publicTxt, final int pos) {

        View root = LayoutInflater.from(context).inflate(R.layout.add_whitelist_dialog_layout, null);
        // Replaces the field, so refresh() can dismiss only the dialog opened most recently.
        dialog = new CommonDialog(context, R.layout.add_whitelist_dialog_layout, root);

        ImageView iconImg = (ImageView) root.findViewById(R.id.icon_img);
        TextView name = (TextView) root.findViewById(R.id.app_name);

        TextView totalTxt = (TextView) root.findViewById(R.id.total_txt);
        TextView bgFlowTxt = (TextView) root.findViewById(R.id.bg_flow_txt);

        TextView totalLabel = (TextView) root.findViewById(R.id.total_txt1);
        TextView backgroundLabel = (TextView) root.findViewById(R.id.fg_txt1);

        // Mode 1 labels the figures as today's usage; any other mode uses the monthly and
        // background wording.
        if (mode == 1) {
            totalLabel.setText(context.getString(R.string.today_used) + ": ");
            backgroundLabel.setText(context.getString(R.string.today_bg_used_data));
        } else {

            totalLabel.setText(context.getString(R.string.hint_add_white_list_content_monthly) + ": ");
            backgroundLabel.setText(context.getString(R.string.hint_add_white_list_content_stole) + ": ");
        }

        // flowData is the background figure and totalFlowData is the total, both formatted by
        // CommonUtil.formatBytes.
        bgFlowTxt.setText(CommonUtil.formatBytes(data.flowData));
        totalTxt.setText(CommonUtil.formatBytes(data.totalFlowData));

        DisplayUtil.showAppIcon(context, iconImg, name, data);

        View blockView = root.findViewById(R.id.block_view);
        // The block button hands the row's switch and text views on, so the toggle can update that
        // row in place.
        blockView.setOnClickListener(new FireWallToggleListener(this, data, publicImg, publicTxt, pos));


        View trustView = root.findViewById(R.id.trust_view);
        trustView.setOnClickListener(new TrustClickListener(this, data));

        if (!dialog.isShowing())
            dialog.show();
    }



    void syncToService(AppNetWorkData d) {
        Logger.logDebug("adapter", "update data:" + d.uid);
        TestService.startUpdateSwitchWhitelistData(context, d.isWifiNetWork(), d.isMobNetWork(), d.isWhiteList(), d.uid);
    }

    /**
     * The switch image always follows on. The text and color change only when hideDetails is
     * false: red with the flow text (or the notice string at zero flow) when on, and the deny
     * string in the muted color when off.
     */
    void updateSwitchView(ImageView switchIcon, TextView trafficText, AppNetWorkData d, boolean on) {
        if (on) {
            switchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dm_switch_on));

            if (!hideDetails) {
                if (d.flowData == 0) {
                    // no data found
                    trafficText.setText(context.getString(R.string.game_notice_reason));
                } else {
                    setFlowText(trafficText, d);
                }

                trafficText.setTextColor(Color.RED);
            }

        } else {
            switchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dm_switch_off));
            if (!hideDetails) {
                trafficText.setText(context.getString(R.string.is_deny));

                trafficText.setTextColor(0xDD4E515E);
            }
        }
    }

    private void setFlowText(TextView trafficTxt, AppNetWorkData appData) {
        // Modes other than 1, 2 and 3 match no case and leave the existing text unchanged.
        switch (mode) {
            case 1:
                trafficTxt.setText(context.getResources().getString(R.string.today_bg_used_data) + " " + CommonUtil.formatBytes(appData.flowData));
                break;
            case 2:
            case 3:
                trafficTxt.setText(context.getResources().getString(R.string.monthly_stole) + " " + CommonUtil.formatBytes(appData.flowData));
                break;
        }
    }


    @Override
    public int getViewTypeCount() {
        // Two view types, so every item's section value must be 0 or 1 to stay within the range
        // returned here.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {

        // Reads data directly, without the bounds fallback of getAppData, so a position past the
        // end throws.
        return ((AppNetWorkData) data.get(position)).section;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // Only position 1 is treated as a pinned header, whatever its section value.
        return position == 1;
    }


}
