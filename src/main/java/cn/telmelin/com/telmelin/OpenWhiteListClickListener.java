package cn.telmelin.com.telmelin;

import android.view.View;

class OpenWhiteListClickListener implements View.OnClickListener {
    final BackgroundDataActivity activity;

    OpenWhiteListClickListener(BackgroundDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
        // Closes any open popup before opening the white-list screen for a result, with source 1.
        WhiteListActivity.start(activity, activity.listRequestCode, 1);
    }
}
