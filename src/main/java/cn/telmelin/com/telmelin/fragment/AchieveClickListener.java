package cn.telmelin.com.telmelin.fragment;

import android.view.View;

import cn.telmelin.com.telmelin.SaveTrafficActivity;

class AchieveClickListener implements View.OnClickListener {
    final AchieveFragment achieveFragment;

    AchieveClickListener(AchieveFragment fragment) {
        this.achieveFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reads getActivity() at click time, not when the listener is built.
        SaveTrafficActivity.start(this.achieveFragment.getActivity(), 0.0);
    }
}
