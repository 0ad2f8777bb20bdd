/*
 * Handles a tap on a share entry: it dismisses the activity's open share dialog if there is one,
 * reads the tapped item's type from the adapter, picks the share text for that type and passes
 * everything to ShareHelper.share.
 */
package cn.telmelin.com.telmelin;

import android.view.View;
import android.widget.AdapterView;

import cn.telmelin.com.telmelin.share.ShareHelper;
import cn.telmelin.com.telmelin.share.ShareInfo;
import cn.telmelin.com.telmelin.ui.AboutShareAdapter;

import com.cmcm.flowmonitor.R;

class AboutShareItemClickListener implements AdapterView.OnItemClickListener {

	final AboutShareAdapter adapter;
    final AboutActivity activity;

    AboutShareItemClickListener( AboutActivity activity, AboutShareAdapter adapter) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }

        int type = adapter.getItemAt(i).type;
        ShareInfo shareInfo = null;
        // Only type 1 gets a ShareInfo; every other type passes null to ShareHelper.
        if (1 == type) {
            shareInfo = new ShareInfo("about", "1", type);
        }
        String shareText;
        // Types 3 and 2 each have their own text; any other type, including 1, uses the general
        // share string.
        if(type == 3){
            shareText=activity.getString(R.string.share_cleanmaster_inter_twitter);
        }else if(type == 2){
            shareText=activity.getString(R.string.share_cleanmaster_inter_googleplus);
        }else {
            shareText=activity.getString(R.string.share_cleanmaster_inter);
        }
        ShareHelper.share(activity,type,"TelmeLin",shareText,"",shareInfo);
    }
}
