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
        // Closes any open popup before opening the white-list screen with arguments 1000 and 1.
        WhiteListActivity.start(activity, 1000, 1);
    }
}
